/*
 * Shows one FAQ article. onCreate reads the selected instance id from preferences and the article
 * id from the intent, wires the scroll and button listeners, registers observers on the view
 * model's LiveData, then asks the view model for the article. The internal init methods build the
 * page from an article's parts: headline and thumbnail, view and reading stats, tag chips, content
 * blocks (HTML text, images, video tiles, a paged gallery) and the attachment list.
 * ll_content_block is shared state: initTags clears it, and the block and gallery methods only
 * append to it, so tags must be set before the blocks or the blocks are wiped. A two-part weighted
 * bar tracks how much of the scroll content has been reached, and picking a tag opens a tag search
 * whose result reloads this screen with another article id.
 */
package de.aldevo.split.modules.faq.ui.article_detail

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.lsjwzh.widget.recyclerviewpager.CustomRecyclerViewPager

import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.base.BaseActivity
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.extensions.convertToReadingTime
import de.aldevo.split.common.extensions.displayImageFromURL
import de.aldevo.split.common.extensions.getCurrentModuleColor
import de.aldevo.split.common.extensions.setPlaceHolderColor
import de.aldevo.split.common.extensions.getCurrentSelectedInstance
import de.aldevo.split.common.extensions.parseDateToDDMMYYYY
import de.aldevo.split.common.utils.NetworkUtils
import de.aldevo.split.core.listeners.OnListInteractionListener
import de.aldevo.split.modules.faq.datasource.models.articles.Article
import de.aldevo.split.modules.faq.datasource.models.articles.ArticleGallery
import de.aldevo.split.modules.faq.datasource.models.articles.Block
import de.aldevo.split.modules.faq.datasource.models.articles.attachment.Attachment
import de.aldevo.split.modules.faq.datasource.models.articles.block.Content
import de.aldevo.split.modules.faq.datasource.models.tags.Tag
import de.aldevo.split.modules.faq.ui.article_detail.adapter.ArticleGalleryAdapter
import de.aldevo.split.modules.faq.ui.article_detail.adapter.AttachmentAdapter
import de.aldevo.split.modules.faq.ui.article_detail.adapter.IndicatorAdapter
import de.aldevo.split.modules.faq.ui.search.ui.SearchTagActivity
import de.aldevo.split.modules.faq.viewmodels.FAQViewModel

import kotlinx.android.synthetic.main.activity_article_detail.*

import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * Implements OnListInteractionListener because setContentGallery passes this activity to
 * ArticleGalleryAdapter as its listener.
 */
class ArticleDetailActivity : BaseActivity() , OnListInteractionListener {
    private val TAG = ArticleDetailActivity::class.java.simpleName
    /**
     * Stays -1 until onCreate replaces it with the selected instance's id; every getArticleById
     * call in this class passes it.
     */
    var instanceId: Int = -1
    var faqViewModel : FAQViewModel? = null
    /**
     * Holds the list built by the most recent setContentGallery call; each call replaces it rather
     * than adding to it.
     */
    private var galleryList = arrayListOf<ArticleGallery>()
    var mIsFav = 0
    /**
     * Starts from the intent's "article_id" extra and is replaced by the article id returned from
     * a tag search.
     */
    var articleId = 0
    var mIsFirstTime = true
    /**
     * Set to true in onActivityResult when a tag search returns an article; this class only ever
     * sets it, never reads it.
     */
    var mIsArticleIdChanged = false
    /**
     * Cleared by onListInteraction when the gallery adapter reports an interaction.
     */
    var shouldUpdateProgress =true

    /**
     * Filled by appComponent.inject in onCreate; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var prefs: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_detail)
        // Injection has to come before the prefs read on the instance id line below.
        SplitCMSApplication.appComponent.inject(this)

        faqViewModel = ViewModelProviders.of(this).get(FAQViewModel::class.java)
        // The !! makes a missing selected instance throw NullPointerException, so the activity
        // cannot start without one.
        instanceId = prefs.getCurrentSelectedInstance()?.id!!
        // Bundle.getInt returns 0 when the key is absent, so the !! only throws when the intent
        // has no extras at all.
        articleId = intent?.extras?.getInt("article_id")!!

        // Listeners come first, then observers, and the request goes out last.
        initListener()
        initObserver()
        fetchArticle()
    }

    /**
     * Reads instanceId and articleId at call time, so it requests whichever article the fields
     * hold at that moment.
     */
    internal fun fetchArticle(){
        faqViewModel?.getArticleById(instanceId, articleId)
    }

    private fun initObserver() {
        // Both observers are tied to this activity's lifecycle, so LiveData delivers only while it
        // is started and drops them on destroy. Each observer receives the activity.
        faqViewModel?.articleResult?.observe(this, ArticleResultObserver(this) )
        faqViewModel?.articleError?.observe(this, ArticleErrorObserver(this))
    }


    /**
     * Only the tag-search request code is handled, and only when the result carries extras.
     * getIntExtra falls back to 0 if "article_id" is missing, and that value is then requested.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == AppConstants.CODE_INTENT_SEARCH_TAG) {
            data?.extras?.let {
                articleId  = data?.getIntExtra("article_id", 0)!!
                // The flag is raised before the new article is requested.
                mIsArticleIdChanged = true
                faqViewModel?.getArticleById(instanceId, articleId)
            }
        }
    }

    /**
     * Each statistic shows or hides its icon and its text together. A null read count hides the
     * views, but 0 shows "0". A duration of null or 0 hides the clock. Any other duration is
     * formatted by convertToReadingTime.
     */
    internal fun initSubDescription(duration: Long?, read: Int?,
                                    attachments: List<Attachment>?) {


        if (read != null) {
            img_views!!.visibility = View.VISIBLE
            tv_read_count!!.visibility = View.VISIBLE
            tv_read_count!!.text = read.toString()
        } else {
            img_views!!.visibility = View.GONE
            tv_read_count!!.visibility = View.GONE
        }


        if (duration != null) {
            if(duration != 0L){
                img_clock!!.visibility = View.VISIBLE
                tv_read_duration!!.visibility = View.VISIBLE
                tv_read_duration!!.text = duration.convertToReadingTime()
            }else {
                img_clock!!.visibility = View.GONE
                tv_read_duration!!.visibility = View.GONE
            }
        } else {
            img_clock!!.visibility = View.GONE
            tv_read_duration!!.visibility = View.GONE
        }

    }

    /**
     * Clears the whole content container first. A null list leaves it empty with no spacers. An
     * empty list still adds two spacers around an empty ChipGroup.
     */
    internal fun initTags(tags: List<Tag>?) {

        ll_content_block.removeAllViews()
        tags?.let { tagList ->
            addMiniContentSpace()

            val margin = resources.getDimension(R.dimen.margin_large).toInt()
            val margin2 = resources.getDimension(R.dimen.margin_normal).toInt()
            val containerParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            // Large margin left and right, normal margin above and below the chip group.
            containerParams.setMargins(margin, margin2, margin, margin2)
            val chipGroup = ChipGroup(this@ArticleDetailActivity)
            chipGroup.layoutParams = containerParams

            // All chips share this one params object, and the ChipGroup arranges them.
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            for (tagInfo in tagList) {
                val chip = Chip(this@ArticleDetailActivity)
                chip.layoutParams = params
                chip.text = tagInfo.name
                chipGroup.addView(chip)

                // The chip's text is sent as "search_tag". The activity is started for a result,
                // so the chosen article returns through onActivityResult with
                // CODE_INTENT_SEARCH_TAG.
                chip.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val intent = Intent(this@ArticleDetailActivity, SearchTagActivity::class.java)
                        intent.putExtra("search_tag", chip.text.toString())
                        startActivityForResult(intent, AppConstants.CODE_INTENT_SEARCH_TAG)
                        overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_top)
                    }
                })
            }
            ll_content_block.addView(chipGroup);

            addMiniContentSpace()
        }
    }

    /**
     * Appends views for each block in order after whatever the container already holds. Unknown
     * types add nothing, and a null list adds nothing. A block's content is untyped: "text"
     * expects a String, "image" and "video" are re-read through Gson into Content, and "gallery"
     * is passed on unchanged.
     */
    internal fun initContentBlock(blocks: List<Block>?){
        blocks?.forEach { block ->
            val gson = GsonBuilder().create()
            when (block.type) {
                "text" -> {
                    val padding = resources.getDimension(R.dimen.margin_large).toInt()
                    val margin = resources.getDimension(R.dimen.margin_small).toInt()

                    val webview = WebView(this)
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    params.setMargins(padding,margin,padding,margin)
                    webview.layoutParams = params

                    // Overview mode together with a wide viewport fits the HTML to the view width.
                    // Zoom controls and the inner scroll bar are turned off, leaving scrolling to
                    // the outer scroll view.
                    webview.settings.loadWithOverviewMode = true
                    webview.settings.useWideViewPort = true
                    webview.settings.builtInZoomControls = false
                    webview.settings.displayZoomControls = false
                    webview.isVerticalScrollBarEnabled = false
                    webview.isTransitionGroup = true
                    // The dimension is converted to pixels and then used as the WebView's default
                    // font size.
                    val textSize = resources.getDimension(R.dimen.default_font_size)
                    webview.settings.defaultFontSize = textSize.toInt()
                    webview.setBackgroundColor(Color.TRANSPARENT)
                    // The content is cast to String, so any other content type throws
                    // ClassCastException here. With a null base URL the HTML is loaded as given.
                    webview.loadDataWithBaseURL(null,block.content as String, "text/html", "UTF-8", null)
                    ll_content_block.addView(webview)
                }

                "image" -> {
                    val margin = resources.getDimension(R.dimen.margin_small).toInt()
                    // The content is turned into a JSON tree and then read as a Content object. If
                    // the content is not a JSON object, for example a list, asJsonObject throws
                    // IllegalStateException.
                    val content = gson.fromJson(gson.toJsonTree(block.content).asJsonObject, Content::class.java)
                    Log.e("TEST", "content = " + content?.file)
                    val imageView = ImageView(this@ArticleDetailActivity)
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    params.setMargins(0,margin,0,margin)
                    imageView.layoutParams = params
                    // The image view is added before the caption so the caption sits under it. The
                    // image is loaded only after both views are in place.
                    ll_content_block.addView(imageView)

                    val captionView = TextView(this@ArticleDetailActivity)
                    params.setMargins(0,margin,0,margin)
                    captionView.layoutParams = params
                    captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                    captionView.setTextColor(Color.BLACK)
                    captionView.text = content?.caption
                    captionView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    ll_content_block.addView(captionView)

                    // An empty or null file leaves a blank image view, but the click listener
                    // below is set either way.
                    if(! content.file.isNullOrEmpty()){
                        imageView.displayImageFromURL(this@ArticleDetailActivity, content?.file!!)
                    }
                    imageView.setOnClickListener(ImageClickListener(this@ArticleDetailActivity , content))
                }

                "video" -> {
                    val mMargin = resources.getDimension(R.dimen.margin_small).toInt()
                    val content = gson.fromJson(gson.toJsonTree(block.content).asJsonObject, Content::class.java)
                    // May be null. It goes unchanged to the frame retriever and to the player
                    // intent.
                    val videoUrl = content.file

                    // The RelativeLayout stacks the preview frame under a centred play button.
                    val relativeLayout = RelativeLayout(this@ArticleDetailActivity)
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    params.setMargins(0, mMargin, 0,mMargin)
                    relativeLayout.layoutParams = params

                    if (NetworkUtils(this@ArticleDetailActivity).isConnectedToInternet()) {
                        val frameImage = ImageView(this@ArticleDetailActivity)
                        // The frame has a fixed content_img_size height, and CENTER_CROP fills the
                        // width inside it.
                        val frameParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,resources.getDimension(R.dimen.content_img_size).toInt())
                        frameImage.layoutParams = frameParams
                        frameImage.scaleType = ImageView.ScaleType.CENTER_CROP
                        relativeLayout.addView(frameImage)

                        // The time argument is in microseconds, so this takes a frame near 1 ms
                        // into the video. The thumbnail is only built when online, off the main
                        // thread, and otherwise just the play button shows. A missing or
                        // unreadable video gives no frame.
                        Maybe.fromCallable {
                            val retriever = MediaMetadataRetriever()
                            try {
                                retriever.setDataSource(videoUrl, HashMap<String, String>())
                                retriever.getFrameAtTime(1000)
                            } catch (e: RuntimeException) {
                                null
                            } finally {
                                retriever.release()
                            }
                        }
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe { frameImage.setImageBitmap(it) }
                    }

                    // A white round button with a black play icon, centred in the tile. Its
                    // listener is given the tile container.
                    val btnPlay =  FloatingActionButton(this@ArticleDetailActivity)
                    val btnParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                    btnParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                    btnParams.setMargins(mMargin, mMargin, mMargin,mMargin)
                    btnPlay.layoutParams = btnParams
                    btnPlay.setImageResource(R.drawable.icon_play)
                    btnPlay.backgroundTintList = ContextCompat.getColorStateList(this@ArticleDetailActivity, R.color.white)
                    btnPlay.imageTintList = ContextCompat.getColorStateList(this@ArticleDetailActivity, R.color.colorBlack)
                    btnPlay.setOnClickListener(PlayButtonListener(relativeLayout))
                    relativeLayout.addView(btnPlay)

                    // Tapping the tile outside the button opens VideoPlayerActivity with the video
                    // URL and caption as extras.
                    relativeLayout.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            val intent = Intent(this@ArticleDetailActivity, VideoPlayerActivity::class.java)
                            intent.putExtra(AppConstants.APP_INTENT_KEY_ARTICLE_VIDEO_URL, videoUrl)
                            intent.putExtra(AppConstants.APP_INTENT_KEY_ARTICLE_VIDEO_CAPTION, content.caption)
                            startActivity(intent)
                        }
                    })
                    ll_content_block.addView(relativeLayout)

                    val captionView = TextView(this@ArticleDetailActivity)
                    params.setMargins(0,mMargin,0,mMargin)
                    captionView.layoutParams = params
                    captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                    captionView.setTextColor(Color.BLACK)
                    captionView.text = content?.caption
                    captionView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    ll_content_block.addView(captionView)

                }

                "gallery" -> {
                    // The raw content goes straight to setContentGallery, which does its own
                    // parsing.
                    setContentGallery(block.content)
                }
            }
        }
    }

    /**
     * A non-empty list shows the icon, the count and the section and attaches an adapter. An empty
     * or null list hides all three. Either way the progress bar is measured again, because the
     * content height may have changed.
     */
    internal fun initAttachmentList(attachments: List<Attachment>?) {
        attachments?.let {
            if(it.isNotEmpty()){
                img_attachment!!.visibility = View.VISIBLE
                tv_attachment_count!!.visibility = View.VISIBLE
                ll_attachments!!.visibility = View.VISIBLE

                tv_attachment_count!!.text = it.size.toString()
                // For example, three attachments give "Downloads/ 3".
                txt_attachment!!.text = "Downloads/ "  + it.size

                // With focus and nested scrolling off, the list scrolls as part of the outer
                // NestedScrollView instead of on its own.
                list_attachment!!.isFocusable = false
                list_attachment!!.isNestedScrollingEnabled = false
                list_attachment!!.layoutManager = LinearLayoutManager(this@ArticleDetailActivity)
                list_attachment!!.adapter = AttachmentAdapter(this@ArticleDetailActivity, attachments)
            }else{
                img_attachment!!.visibility = View.GONE
                tv_attachment_count!!.visibility = View.GONE
                ll_attachments!!.visibility = View.GONE
            }
        } ?: kotlin.run {
            img_attachment!!.visibility = View.GONE
            tv_attachment_count!!.visibility = View.GONE
            ll_attachments!!.visibility = View.GONE

        }
        initProgressBar()
    }

    /**
     * Parses first and builds views only after that succeeds. Parsing is a Gson round trip: the
     * content is written to JSON and read back as List<Content>. The local galleryList hides the
     * field until it is assigned further down.
     */
    private fun setContentGallery(content: Any?){
        val gson = GsonBuilder().create()
        val galleryList = arrayListOf<ArticleGallery>()
        // Content that is not a list of images adds no gallery.
        try {
            val contentJson = gson.toJson(content)
            val type = object : TypeToken<List<Content>>() {}.type
            // Null content turns into JSON null, so fromJson returns null and forEach throws. The
            // catch then returns, as it does for other content that does not parse.
            val list  = Gson().fromJson<List<Content>>(contentJson,type)
            list.forEach { content ->
                val obj = ArticleGallery(content.file,content.caption)
                galleryList.add(obj)
            }
        }catch (e: Exception){
            return
        }

        // A large spacer separates the gallery from the block above it.
        addContentSpace()
        val padding = resources.getDimension(R.dimen.margin_normal).toInt()

        val collectionContainer = RelativeLayout(this@ArticleDetailActivity)
        val collectionContainerParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        collectionContainer.layoutParams = collectionContainerParams


        // The pager fills the container, and the indicator list is drawn over it, pinned to the
        // bottom centre.
        val collectionLayout = CustomRecyclerViewPager(this@ArticleDetailActivity)
        val paramsForRecyclerView = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        collectionLayout.layoutParams = paramsForRecyclerView


        val indexLayout = RecyclerView(this@ArticleDetailActivity)
        val paramsForIndexRecyclerView = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        paramsForIndexRecyclerView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        paramsForIndexRecyclerView.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        indexLayout.setPadding(0, 0, 0, padding)
        indexLayout.layoutParams = paramsForIndexRecyclerView

        collectionLayout.isFocusable = false
        collectionLayout.isNestedScrollingEnabled = false
        collectionLayout.layoutManager = LinearLayoutManager(
            this@ArticleDetailActivity,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        collectionLayout.adapter = ArticleGalleryAdapter(this@ArticleDetailActivity, galleryList, this@ArticleDetailActivity)
        // The field now points to the list that this gallery's adapters and scroll listener use.
        this.galleryList = galleryList


        indexLayout.isFocusable = false
        collectionLayout.isNestedScrollingEnabled = false
        indexLayout.layoutManager = LinearLayoutManager(
            this@ArticleDetailActivity,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // The indicator adapter is given only the item count.
        indexLayout.adapter = IndicatorAdapter(galleryList.size)

        collectionContainer.addView(collectionLayout)
        collectionContainer.addView(indexLayout)
        ll_content_block.addView(collectionContainer)

        val padding_horizontal = resources.getDimension(R.dimen.margin_large).toInt()
        val padding_vertical = resources.getDimension(R.dimen.margin_small).toInt()

        val captionView = TextView(this@ArticleDetailActivity)
        collectionContainerParams.setMargins(padding_horizontal, padding_vertical,padding_horizontal,padding_vertical)
        captionView.layoutParams = collectionContainerParams
        captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        // Starts with the first item's caption. An empty list leaves the text null.
        captionView.text = galleryList.firstOrNull()?.caption
        captionView.setTextColor(Color.BLACK)
        captionView.textAlignment = View.TEXT_ALIGNMENT_CENTER

        ll_content_block.addView(captionView)

        // The scroll listener receives the pager, the indicator, the caption view and the list, so
        // it can update them as pages change.
        collectionLayout.addOnScrollListener(
            GalleryScrollListener(
                indexLayout,
                collectionLayout,
                captionView,
                galleryList
            )
        )
    }

    /**
     * Sets the headline and the date, and shows the thumbnail only when one is present. An empty
     * or null publishedAt leaves the date view as it was.
     */
    internal fun initUI(article: Article){
        // use the module color if set and readable, otherwise the default color
        bar_progress.setPlaceHolderColor(prefs.getCurrentModuleColor())


        txt_headline!!.text = article.title
        if (article.publishedAt != null && article.publishedAt!!.length > 0) {
            // The published date is reformatted by parseDateToDDMMYYYY, and its string form is
            // shown.
            val formattedTime = article.publishedAt.parseDateToDDMMYYYY().toString()
            txt_published_time!!.text = formattedTime
        }

        if(! article.thumbnail.isNullOrEmpty()) {
            iv_thumbnail!!.visibility = View.VISIBLE
            iv_thumbnail.displayImageFromURL(this@ArticleDetailActivity, article.thumbnail!!)
        }else{
            iv_thumbnail!!.visibility = View.GONE
        }
    }

    private fun initListener() {

        scrollview.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // Gives the viewport's bottom edge as a percentage of the content height. Example:
                // viewport 1000, content 4000, scrollY 1000 gives (1000 + 1000) / 4000 × 100 = 50.
                // Overshoot is capped at 100 before the bar is updated.
                val percentage = ((scrollY + scrollview.height).toFloat() / scrollview.getChildAt(0).height) * 100
                updateProgressBar( if( percentage > 100 ) 100f else percentage)
                checkBottomUpDisplaying()
            }
        })

        // The layout of the content changes as views are added and images load, so the bar is
        // measured again each time.
        layout_block.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // update progressbar
                initProgressBar()
            }
        })

        // FabUpListener is given the activity. The button's visibility is handled by
        // checkBottomUpDisplaying.
        fab_up!!.setOnClickListener(
            FabUpListener(
                this@ArticleDetailActivity
            )
        )
        fab_back!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })

        placeholder_thumb.visibility = View.GONE

    }

    /**
     * Copies the article's isFav into mIsFav. A value of 1 shows a solid red heart, and any other
     * value shows a black outline heart. The click listener receives the article.
     */
    internal fun observeIsFavValue(article: Article) {
        mIsFav = article.isFav
        if(mIsFav == 1){
            btn_fav.setColorFilter(Color.RED);
            btn_fav!!.setImageResource(R.drawable.icon_heart_solid)
        } else{
            btn_fav.setColorFilter(Color.BLACK)
            btn_fav!!.setImageResource(R.drawable.icon_heart)
        }

        btn_fav!!.setOnClickListener(
            FavClickListener(
                this@ArticleDetailActivity,
                article
            )
        )
    }

    /**
     * Adds a spacer of margin_large height to the content container; addMiniContentSpace below
     * does the same with margin_normal.
     */
    private fun addContentSpace() {
        val contentSpace: Space = Space(this@ArticleDetailActivity)
        val spaceParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            resources.getDimension(
                R.dimen.margin_large
            ).toInt()
        )
        contentSpace.layoutParams = spaceParams
        ll_content_block.addView(contentSpace)
    }

    private fun addMiniContentSpace() {
        val contentSpace: Space = Space(this@ArticleDetailActivity)
        val spaceParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            resources.getDimension(
                R.dimen.margin_normal
            ).toInt()
        )
        contentSpace.layoutParams = spaceParams
        ll_content_block.addView(contentSpace)
    }

    /**
     * Posting to a Handler defers the measurement until after the current main-thread message, so
     * sizes changed in this pass are read afterwards. Example: viewport 1000, content 4000,
     * scrollY 1000 gives 25 + 1000 × 100 / 4000 = 50, the same value the scroll listener computes.
     */
    private fun initProgressBar(){
        Handler().post(object: Runnable{
            override fun run() {
                val percentage = (scrollview.height.toFloat() / scrollview.getChildAt(0).height) * 100
                // A viewport at least as tall as the content (100% or more) passes the −1 sentinel
                // to hide the bar instead of drawing it full. Otherwise the bar counts the part
                // scrolled past too, as a scroll does, so a late image keeps the reader's progress.
                if(percentage >= 100) { updateProgressBar(-1f) }else {updateProgressBar(percentage + scrollview.scrollY * 100f / scrollview.getChildAt(0).height)}
            }
        })

    }

    private fun updateProgressBar(percent: Float){
        // A negative value means the content needs no scrolling. It hides the whole progress
        // layout until the content grows taller than the screen again.
        if(percent >=0) {
            layout_progress.visibility = View.VISIBLE
            // The weights sum to 100: bar_progress gets 100 − percent and bar_remain gets percent.
            // For example, 30 gives weights of 70 and 30.
            bar_progress.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 100.toFloat() - percent);
            bar_remain.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, percent);
        }else{
            layout_progress.visibility = View.GONE
        }
    }

    /**
     * Uses the scroll view's hit rectangle and checks whether any part of space_bottom is visible.
     * The up button fades in from transparent only when it goes from GONE to visible, and it is
     * hidden at once without animation.
     */
    private fun checkBottomUpDisplaying() {
        val scrollBounds = Rect()
        scrollview.getHitRect(scrollBounds)

        if (space_bottom == null) throw NullPointerException()

        if (space_bottom.getLocalVisibleRect(scrollBounds)) {
            if (fab_up.visibility == View.GONE) {
                fab_up!!.alpha = 0.0f
                fab_up.visibility = View.VISIBLE

                fab_up.animate()
                    .alpha(1.0f)
                    .start()
            }
        } else {
            if (fab_up.visibility == View.VISIBLE) {
                fab_up!!.visibility = View.GONE
            }
        }
    }


    override fun onListInteraction(position: Int) {
        shouldUpdateProgress = false
    }

    /**
     * After the activity finishes, plays the reverse of the slide used when a tag search opens.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_from_top, R.anim.slide_to_bottom)
    }
}
