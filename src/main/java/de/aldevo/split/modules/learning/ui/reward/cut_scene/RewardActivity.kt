/*
 * Lists the user's rewards as attachments in a RecyclerView, fetched through LearningViewModel
 * using the selected instance id and device token read from SharedPreferences. The "popup" extra
 * picks the exit: a close button that goes back, or a Next button that opens
 * LearningProfileActivity and finishes this screen. A null fetch result shows a no-connection
 * prompt whose retry calls initContent again. Injection has to happen before initContent, because
 * initContent reads prefs.
 */
package de.aldevo.split.modules.learning.ui.reward.cut_scene

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.base.BaseActivity
import de.aldevo.split.common.extensions.getCurrentSelectedInstance
import de.aldevo.split.common.extensions.getDeviceToken
import de.aldevo.split.modules.faq.datasource.models.articles.attachment.Attachment
import de.aldevo.split.modules.faq.ui.article_detail.adapter.AttachmentAdapter
import de.aldevo.split.modules.learning.ui.profile.LearningProfileActivity
import de.aldevo.split.modules.learning.viewmodels.LearningViewModel
import kotlinx.android.synthetic.main.activity_reward.*
import javax.inject.Inject

class RewardActivity : BaseActivity() {
    @Inject
    lateinit var prefs: SharedPreferences

    private var learningViewModel: LearningViewModel? = null
    private var popupMode = false
    private var isLastLesson: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_reward)

        // This must come before initContent, since reading the lateinit prefs earlier throws
        // UninitializedPropertyAccessException.
        SplitCMSApplication.appComponent.inject(this)

        learningViewModel = ViewModelProviders.of(this).get(LearningViewModel::class.java)

        // Only the presence of the extra counts; its value is ignored.
        if (intent.hasExtra("popup")) {
            popupMode = true
        }

        initContent()

        if (popupMode) {
            btn_close.visibility = View.VISIBLE
            btn_next.visibility = View.GONE
            btn_close.setOnClickListener {
                onBackPressed()
            }
        } else {

            btn_next.setOnClickListener {
                // Next replaces this screen with the profile screen, because finish removes this
                // screen from the back stack.
                val intent = Intent(this, LearningProfileActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast)
                finish()
            }
        }
    }

    /**
     * rewardList is created fresh on every call, so a retry from the no-connection prompt starts
     * from an empty list instead of appending duplicates.
     */
    fun initContent(){
        val rewardList: MutableList<Attachment> = mutableListOf()

        this.learningViewModel?.let {
            // get the device token and current instance id
            val currentInstance = prefs.getCurrentSelectedInstance()
            // Both !! throw NullPointerException when no instance is selected or no token is
            // stored, so this screen assumes both exist.
            val instanceId = currentInstance?.id!!
            val deviceToken = prefs.getDeviceToken()!!
            // Any non-null result shows the list and hides the spinner, even an empty one, which
            // gives an empty list; null is treated as a failed request.
            it.getAllRewards(instanceId, deviceToken){ rewardData ->
                if (rewardData != null) {
                    rewardData.forEach { item ->
                        val attachment = Attachment().apply {
                            // Each reward must carry an id, or the !! throws inside the callback.
                            this.id = item.id!!
                            this.name = item.title
                            this.url = item.attachment
                        }
                        rewardList.add(attachment)
                    }
                    list_reward.isFocusable = false
                    list_reward.isNestedScrollingEnabled = false
                    list_reward.layoutManager = LinearLayoutManager(this)
                    list_reward.adapter = AttachmentAdapter(this, rewardList)
                    // Hides the spinner
                    spinner.visibility = View.GONE
                } else {
                    this.displayNoConnection {
                        this.initContent()
                    }
                }
            }
        }
    }

    /**
     * The close button reaches this too, so both ways of leaving in popup mode use the same fade.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast)
    }
}
