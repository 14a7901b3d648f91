/*
 * Shows one module as a page in a module picker, with its background, a position indicator, a
 * description panel that slides up and down, and a button that opens the module. newInstance packs
 * the module, position and total into arguments, onCreate unpacks them and subscribes to
 * page-change events, and initView wires the views once they exist. The single flag detailIsShown
 * is read by the swipe handler, the arrow button and the page-change subscription, and only
 * toggleDetailContent changes it. Selecting a module writes its slug and color to the injected
 * preferences before starting the next activity and finishing the host.
 */
package de.aldevo.split.core.ui.module_selection

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.Fragment

import com.squareup.picasso.Picasso

import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.extensions.setCurrentModuleColor
import de.aldevo.split.common.extensions.setCurrentSelectedSlug
import de.aldevo.split.common.extensions.loadUserProfile
import de.aldevo.split.core.datasource.model.Module
import de.aldevo.split.core.eventbus.ModuleSwipEvent
import de.aldevo.split.core.listeners.OnSwipeListener
import de.aldevo.split.core.ui.instance_selection.InstanceSelectionActivity
import de.aldevo.split.modules.learning.ui.profile.AvatarSelectActivity
import de.aldevo.split.modules.learning.ui.profile.LearningProfileActivity

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_module.*

class ModuleFragment : Fragment() {

    // Filled in by the injection in onCreate, which runs before any click handler can read it.
    @Inject
    lateinit var prefs: SharedPreferences
    private var module: Module? = null
    // position and total are only shown in the indicator text.
    private var position: Int?= null
    private var total: Int? = null
    // True while the description panel is raised; it decides which way toggleDetailContent moves
    // the views.
    private var detailIsShown = false
    private var detector: GestureDetectorCompat? = null
    // Kept so onDestroy can end the page-change subscription.
    private var swipeDisposable: Disposable? = null

    companion object {
        @JvmStatic
        fun newInstance(module: Module, position: Int, total: Int) =
            ModuleFragment().apply {
                // These keys must match the ones read back in onCreate.
                val args = Bundle()
                args.putParcelable("module", module)
                args.putInt("position", position)
                args.putInt("total", total)
                arguments = args
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SplitCMSApplication.appComponent.inject(this)
        arguments?.let {
            this.module = it.getParcelable("module")
            this.position = it.getInt("position")
            this.total = it.getInt("total")
        }
        // When the pager reports a page change, an open panel is closed so the page is not left
        // raised; the emitted position itself is ignored.
        swipeDisposable = ModuleSwipEvent.INSTANCE.observeOnSwipeToChangePage().subscribe(object : Consumer<Int> {
            override fun accept(position: Int?) {
                if(detailIsShown) {
                    toggleDetailContent()
                }
            }
        })
    }

    override fun onDestroy() {
        // The bus outlives this page, so the page stops listening when it goes.
        swipeDisposable?.dispose()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_module, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posted so it runs after layout, when view heights are known; with a 400 px panel and a
        // 60 px button the panel starts 460 px down, hidden below the button, and then the page
        // fades in.
        Handler().post(object : Runnable {
            override fun run() {
                layout_content.translationY = layout_content.height.toFloat() + btn_down.height.toFloat()
                layout_parent.animate().alpha(1.0f).start()
            }
        })
        initView()
    }

    private fun initView() {
        // For example "2 / 5".
        txt_indicator.text = "$position / $total"
        // Starts with black text and a black-tinted select button with a white icon.
        setTextThemeWhite(false)
        btn_select.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Slug and color are saved before navigating so the next screen can read the
                // current module.
                prefs.setCurrentSelectedSlug(module?.slug)
                prefs.setCurrentModuleColor(module?.color!!)
                // For the learn slug, a missing or inactive profile goes to avatar selection, a
                // profile with a current lesson goes to the learning profile, and anything else
                // goes to the main screen; other slugs always go to the main screen.
                val intent = when (module?.slug!!) {
                    AppConstants.SLUG_KEY_LEARN -> {
                        val profile = prefs.loadUserProfile()
                        if (profile == null || profile.isActive == false) {
                            Intent(activity, AvatarSelectActivity::class.java)
                        } else {
                            if (profile.currentLesson != null) {
                                Intent(activity, LearningProfileActivity::class.java)
                            } else {
                                Intent(activity, MainActivity::class.java)
                            }
                        }
                    }
                    else -> Intent(activity, MainActivity::class.java)
                }
                startActivity(intent)
                // The transition is set right after startActivity, and finishing removes the
                // picker from the back stack.
                activity!!.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
                activity!!.finish()
            }
        })

        btn_down.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                toggleDetailContent()
            }
        })

        btn_language.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Returns to instance selection with a fade and closes the picker.
                val intent = Intent(activity, InstanceSelectionActivity::class.java)
                startActivity(intent)
                activity!!.overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast)
                activity!!.finish()

            }
        })
        // Only the learn slug gets the learning background; every other slug uses the FAQ one.
        val resId = if(module?.slug!! == AppConstants.SLUG_KEY_LEARN) {
            R.drawable.bg_module_learning
        } else {
            R.drawable.bg_module_faq
        }
        Picasso.get().load(resId).fit().centerCrop().into(img_module_bg)
        // A null or empty description shows the placeholder text.
        txt_module_desc.text = if(module?.description.isNullOrEmpty()) {
            "no description..."
        } else {
            module?.description
        }
        detector = GestureDetectorCompat(context, object : OnSwipeListener() {
            override fun onSwipe(direction: OnSwipeListener.Direction?): Boolean {
                // An upward swipe opens only a closed panel; a downward swipe closes only an open
                // one.
                if (direction == Direction.up && !detailIsShown) {
                    toggleDetailContent()
                    return true
                }else{
                    if (direction == Direction.down && detailIsShown) {
                        // To manage scroll view inside layout
                        if (layout_content.scrollY == 0) {
                            toggleDetailContent()
                            return true
                        }
                    }
                }
                // Swipes that change nothing are passed to the base listener.
                return super.onSwipe(direction)
            }
        })
        // The page and the panel feed the same detector, so a swipe over either one moves the
        // panel.
        layout_main.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return detector!!.onTouchEvent(event)
            }
        })
        layout_content.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return detector!!.onTouchEvent(event)
            }
        })
    }

    // Switches the indicator and select button between the white and the black palette; here it is
    // only called with false.
    private fun setTextThemeWhite(isTextWhite: Boolean) {
        if(isTextWhite) {
            txt_indicator.setTextColor(ContextCompat.getColor(context!!, R.color.white))
            btn_select.backgroundTintList = resources.getColorStateList(R.color.white)
            btn_select.setColorFilter(ContextCompat.getColor(context!!, R.color.colorBlack))

        }else {
            txt_indicator.setTextColor(ContextCompat.getColor(context!!, R.color.colorBlack))
            btn_select.backgroundTintList = resources.getColorStateList(R.color.colorBlack)
            btn_select.setColorFilter(ContextCompat.getColor(context!!, R.color.white))
        }
    }

    // With a 400 px panel and a 60 px button, opening rotates the arrow to 180°, lifts the button
    // to -400 and the panel to 60, just under it; closing sets them back to 0°, 0 and 460, the
    // same start position set in onViewCreated.
    private fun toggleDetailContent() {
        when (detailIsShown) {
            false -> {
                detailIsShown = true
                img_arrow.animate().rotation(180f).start()
                btn_down.animate().translationY(-layout_content.height.toFloat()).start()
                layout_content.animate().translationY(btn_down.height.toFloat()).start()
            }
            true -> {
                detailIsShown = false
                img_arrow.animate().rotation(0f).start()
                btn_down.animate().translationY(0f).start()
                layout_content.animate().translationY(layout_content.height.toFloat() + btn_down.height).start()
            }
        }
    }
}
