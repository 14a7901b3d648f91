/*
 * Shows one learning article: onCreate reads the selected instance id from preferences and the
 * lesson and article ids from the intent, holds the enter transition until the thumbnail has
 * loaded, wires the scroll listeners, then asks LearningViewModel for the article with a callback
 * that holds this activity. The internal init methods build the page by appending views to
 * ll_content_block in call order: chips for tags, then a TextView or WebView for text, an image, a
 * video preview, or a gallery pager for each block. A reading-progress bar is recomputed both on
 * scroll and on every relayout of layout_block, and fab_up fades in once space_bottom comes into
 * view. Picking a tag opens a tag search whose returned article id replaces articleId. Going back
 * hands articleId to the caller.
 */
package de.aldevo.split.modules.learning.ui.articles.learning_article_detail

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.method.LinkMovementMethod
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
import com.squareup.picasso.Picasso

import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.base.BaseActivity
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.extensions.convertToReadingTime
import de.aldevo.split.common.extensions.displayImageFromURL
import de.aldevo.split.common.extensions.getBaseImageUrl
import de.aldevo.split.common.extensions.getCurrentModuleColor
import de.aldevo.split.common.extensions.setPlaceHolderColor
import de.aldevo.split.common.extensions.getCurrentSelectedInstance
import de.aldevo.split.common.extensions.getDeviceToken
import de.aldevo.split.common.extensions.parseDateToDDMMYYYY
import de.aldevo.split.common.extensions.UlTagHandler
import de.aldevo.split.common.utils.NetworkUtils
import de.aldevo.split.common.widgets.CustomNestedScrollView
import de.aldevo.split.core.listeners.OnListInteractionListener
import de.aldevo.split.modules.faq.datasource.models.articles.ArticleGallery
import de.aldevo.split.modules.faq.datasource.models.articles.attachment.Attachment
import de.aldevo.split.modules.faq.datasource.models.articles.block.Content
import de.aldevo.split.modules.faq.datasource.models.tags.Tag
import de.aldevo.split.modules.faq.ui.article_detail.VideoPlayerActivity
import de.aldevo.split.modules.faq.ui.article_detail.GalleryScrollListener
import de.aldevo.split.modules.faq.ui.article_detail.adapter.ArticleGalleryAdapter
import de.aldevo.split.modules.faq.ui.article_detail.adapter.AttachmentAdapter
import de.aldevo.split.modules.faq.ui.article_detail.adapter.IndicatorAdapter
import de.aldevo.split.modules.faq.ui.search.ui.SearchTagActivity
import de.aldevo.split.modules.learning.datasource.models.Article.LearnArticle
import de.aldevo.split.modules.learning.datasource.models.Article.block.LearnBlock
import de.aldevo.split.modules.learning.datasource.models.Article.block.LearnContent
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson
import de.aldevo.split.modules.learning.viewmodels.LearningViewModel

import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import javax.inject.Inject

class LearnArticleDetailActivity : BaseActivity(), OnListInteractionListener {

    @Inject
    lateinit var prefs: SharedPreferences
    private val TAG = this.javaClass.simpleName
    var mArticle: LearnArticle? = null
    private var mIsFav: Int = 0
    /**
     * Set only by onActivityResult after a tag search returns an article; nothing in this class
     * reads it or clears it.
     */
    var mIsArticleIdChanged = false
    /**
     * Comes from the intent in onCreate and may be replaced by a tag-search result; fetchArticle
     * requests this id and onBackPressed returns it.
     */
    var articleId = 0
    var learningViewModel: LearningViewModel? = null
    /**
     * Stays -1 until onCreate reads the selected instance; lessonId follows the same rule with the
     * intent.
     */
    var instanceId = -1
    var lessonId = -1
    /**
     * Replaced by each setContentGallery call, so after several gallery blocks it holds the items
     * of the last one.
     */
    private var galleryList = ArrayList<ArticleGallery>()
    var mIsFirstTime = true
    /**
     * Once false, relayouts no longer recompute the progress bar, but scrolling still updates it.
     */
    var shouldUpdateProgress = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_detail)

        // Must run before any read of prefs, since the lateinit field is filled here and reading
        // it earlier would throw.
        SplitCMSApplication.appComponent.inject(this)

        learningViewModel = ViewModelProviders.of(this).get(LearningViewModel::class.java)

        val selectedInstance = prefs.getCurrentSelectedInstance()

        // The !! throws a NullPointerException when no instance is stored, so the screen cannot
        // open without one.
        instanceId = selectedInstance?.id!!

        // Bundle.getInt gives 0 for a missing key, so !! throws only when the intent carries no
        // extras at all.
        lessonId = intent?.extras?.getInt("lesson_id")!!
        articleId = intent?.extras?.getInt("article_id")!!

        // Every branch of initSharedElement resumes the transition, so that call must follow this
        // one or the screen stays hidden.
        supportPostponeEnterTransition()
        initSharedElement()
        // Listeners go in before the fetch, so the progress bar reacts to the first relayout that
        // the loaded content causes.
        initListener()

        fetchArticle()
    }

    internal fun fetchArticle() {
        // The arguments are only evaluated when the view model is non-null, so getDeviceToken()!!
        // throws only once the request would really be made and no token is stored.
        learningViewModel?.getArticleById(instanceId, prefs.getDeviceToken()!!, lessonId, articleId, ArticleByIdCallback(this))
    }

    override fun onArticleInteraction(position: Int, img_thumb: View) {
        super.onArticleInteraction(position, img_thumb)
    }

    override fun onToggleShowContent(position: Int, lesson: LearnLesson) {
        super.onToggleShowContent(position, lesson)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the tag search started from a chip in initTags is handled; other request codes are
        // ignored here.
        if (requestCode == AppConstants.CODE_INTENT_SEARCH_TAG) {
            if (data?.extras != null) {
                // If extras exist but hold no article_id, the id becomes 0. The article is not
                // fetched again at this point; a later fetchArticle call loads the new id and
                // onBackPressed returns it.
                articleId = data.getIntExtra("article_id", 0)
                mIsArticleIdChanged = true
            }
        }
    }

    /**
     * Thumbnail setup for the shared-element enter transition, driven by the optional image_url
     * extra.
     */
    private fun initSharedElement() {
        if (intent.hasExtra("image_url")) {
            val imageUrl = intent.getStringExtra("image_url")

            // The transition name is the image URL string itself, so the entering thumbnail is
            // paired by that exact string.
            findViewById<ImageView>(R.id.iv_thumbnail).transitionName = imageUrl

            findViewById<ImageView>(R.id.iv_thumbnail).visibility = View.VISIBLE

            // Success and error both resume the postponed transition, so a failed download still
            // lets the screen appear.
            Picasso.get().load(imageUrl?.getBaseImageUrl()).fit().centerCrop().into(findViewById<ImageView>(R.id.iv_thumbnail), object : com.squareup.picasso.Callback {
                override fun onSuccess() {
                    supportStartPostponedEnterTransition()
                }

                override fun onError(e: Exception?) {
                    supportStartPostponedEnterTransition()
                }
            })
        } else {
            // With no image_url the thumbnail and its placeholder space are collapsed and the
            // transition resumes at once.
            findViewById<ImageView>(R.id.iv_thumbnail).visibility = View.GONE
            findViewById<Space>(R.id.placeholder_thumb).visibility = View.GONE

            supportStartPostponedEnterTransition()
        }
    }

    /**
     * Shows or hides the read-count and duration rows independently.
     */
    internal fun initSubDescription(duration: Long?, read: Int?, attachments: List<Attachment>?) {

        // Only null hides the count; a read value of 0 still shows "0".
        if (read != null) {
            findViewById<ImageView>(R.id.img_views).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_read_count).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_read_count).text = read.toString()
        } else {
            findViewById<ImageView>(R.id.img_views).visibility = View.GONE
            findViewById<TextView>(R.id.tv_read_count).visibility = View.GONE
        }

        // A duration of 0 is treated like a missing one and hides the clock row.
        if (duration != null && duration != 0L) {
            findViewById<ImageView>(R.id.img_clock).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_read_duration).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_read_duration).text = duration.convertToReadingTime()
        } else {
            findViewById<ImageView>(R.id.img_clock).visibility = View.GONE
            findViewById<TextView>(R.id.tv_read_duration).visibility = View.GONE
        }
    }


    /**
     * Empties ll_content_block first, so it must run before initContentBlock or it would wipe the
     * blocks. With null tags the container is still cleared and nothing is added.
     */
    internal fun initTags(tags: List<Tag>?) {
        findViewById<LinearLayout>(R.id.ll_content_block).removeAllViews()

        if (tags != null) {
            addMiniContentSpace()
            val urlMarginStart = resources.getDimension(R.dimen.margin_large).toInt()
            val urlMarginEnd = resources.getDimension(R.dimen.margin_large).toInt()

            val urlMarginTop = resources.getDimension(R.dimen.margin_normal).toInt()
            val urlMarginBottom = resources.getDimension(R.dimen.margin_normal).toInt()

            // The chip group gets margin_large on the sides and margin_normal above and below.
            val layoutParamsContainer = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            )
            layoutParamsContainer.setMargins(urlMarginStart, urlMarginTop, urlMarginEnd, urlMarginBottom)
            val tagsContainer = ChipGroup(this)
            tagsContainer.layoutParams = layoutParamsContainer

            val layoutParamsContent = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            )

            // One Chip per tag, all sharing the same wrap-content params.
            for (att in tags) {
                val tag = Chip(this)
                tag.layoutParams = layoutParamsContent
                tag.setText(att.name)
                tagsContainer.addView(tag)

                // Opens the tag search with the chip's visible text; its result comes back through
                // onActivityResult under CODE_INTENT_SEARCH_TAG.
                tag.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(v: View?) {
                        val intent = Intent(this@LearnArticleDetailActivity, SearchTagActivity::class.java)
                        intent.putExtra("search_tag", tag.getText().toString())
                        startActivityForResult(intent, AppConstants.CODE_INTENT_SEARCH_TAG)
                        overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_top)
                    }
                })
            }
            findViewById<LinearLayout>(R.id.ll_content_block).addView(tagsContainer)

            // A margin_normal space goes above and below the chip group.
            addMiniContentSpace()
        }
    }


    /**
     * Appends one view group per block, in list order, after whatever is already in
     * ll_content_block. Null blocks add nothing, and types other than the four handled here add
     * nothing either.
     */
    internal fun initContentBlock(blocks: List<LearnBlock>?) {
        val resource = getResources()

        if (blocks != null) {
            blocks.forEach { block ->

                val gson = GsonBuilder().create()
                // return@forEach skips only a block whose type is null; the following blocks are
                // still rendered.
                when (block.type ?: return@forEach) {
                    "text" -> {
                        val urlMarginStart = resource.getDimension(R.dimen.margin_large).toInt()
                        val urlMarginEnd = resource.getDimension(R.dimen.margin_large).toInt()

                        val urlMarginTop = resource.getDimension(R.dimen.margin_small).toInt()
                        val urlMarginBottom = resource.getDimension(R.dimen.margin_small).toInt()

                        // The cast throws ClassCastException if a text block's content is not a
                        // string. The WebView path is taken when the HTML contains "<table"
                        // (case-sensitive, so "<TABLE" goes to a TextView) or when the API level
                        // is below 24.
                        val raw = block.content as String

                        // Tables are rendered in a WebView, plain HTML in a TextView
                        if (!raw.contains("<table") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            val textView = TextView(this)
                            val layoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            layoutParams.setMargins(urlMarginStart, urlMarginTop, urlMarginEnd, urlMarginBottom)
                            textView.layoutParams = layoutParams

                            // Body text is 17sp black, and links use the primary colour.
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)

                            textView.setTextColor(Color.parseColor("#000000"))
                            textView.setLinkTextColor(ContextCompat.getColor(this, R.color.colorPrimary))

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                textView.text = Html.fromHtml(raw, Html.FROM_HTML_MODE_LEGACY)
                            } else {
                                @Suppress("DEPRECATION")
                                textView.text = Html.fromHtml(raw, null, UlTagHandler())
                            }
                            // Without LinkMovementMethod, links in the spanned HTML would show but
                            // not respond to taps.
                            textView.movementMethod = LinkMovementMethod.getInstance()

                            findViewById<LinearLayout>(R.id.ll_content_block).addView(textView)
                        } else {
                            val webView = WebView(this)

                            val layoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            layoutParams.setMargins(urlMarginStart, urlMarginTop, urlMarginEnd, urlMarginBottom)
                            webView.layoutParams = layoutParams
                            // Overview mode plus a wide viewport lays the page out at its own
                            // width and zooms out to fit the view, with zoom controls off.
                            webView.settings.loadWithOverviewMode = true
                            webView.settings.useWideViewPort = true
                            webView.settings.builtInZoomControls = false
                            webView.settings.displayZoomControls = false
                            webView.isVerticalScrollBarEnabled = false
                            webView.isTransitionGroup = true

                            // The dimension is read in pixels and truncated to an int to serve as
                            // the WebView's default font size.
                            val textSize = resource.getDimension(R.dimen.default_font_size)
                            webView.settings.defaultFontSize = textSize.toInt()

                            webView.setBackgroundColor(Color.TRANSPARENT)
                            // With a null base URL, relative links in the HTML resolve against
                            // about:blank.
                            webView.loadDataWithBaseURL(null, raw, "text/html", "UTF-8", null)

                            findViewById<LinearLayout>(R.id.ll_content_block).addView(webView)
                        }
                    }
                    "image" -> {
                        val urlMarginTop = resource.getDimension(R.dimen.margin_small).toInt()
                        val urlMarginBottom = resource.getDimension(R.dimen.margin_small).toInt()

                        // block.content arrives untyped, so it is turned into a Gson tree and read
                        // as LearnContent. asJsonObject throws IllegalStateException when the
                        // content is not a JSON object, such as a plain string.
                        val jsonTree = gson.toJsonTree(block.content)
                        val jsonObject = jsonTree.asJsonObject
                        val content = gson.fromJson<LearnContent>(jsonObject, LearnContent::class.java)

                        Log.e("TEST", "content = ${content.file}")

                        val imageView = ImageView(this)
                        val params = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        params.setMargins(0, urlMarginTop, 0, urlMarginBottom)
                        imageView.layoutParams = params

                        findViewById<LinearLayout>(R.id.ll_content_block).addView(imageView)

                        // The caption reuses the image's LayoutParams object, so both have zero
                        // side margins and margin_small above and below.
                        val textView = TextView(this)
                        params.setMargins(0, urlMarginTop, 0, urlMarginBottom)
                        textView.layoutParams = params
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                        textView.setTextColor(Color.parseColor("#000000"))
                        textView.text = content.caption

                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER

                        findViewById<LinearLayout>(R.id.ll_content_block).addView(textView)

                        // A null or empty file leaves the ImageView blank, but the click listener
                        // below is still attached.
                        if (!content.file.isNullOrEmpty()) {
                            imageView.displayImageFromURL(this, content.file!!)
                        }

                        imageView.setOnClickListener(ImagePreviewClickListener(this, content))
                    }
                    "video" -> {
                        val urlMarginTop = resource.getDimension(R.dimen.margin_small).toInt()
                        val urlMarginBottom = resource.getDimension(R.dimen.margin_small).toInt()

                        // Same conversion as the image block, with the same exception when the
                        // content is not a JSON object.
                        val jsonTree = gson.toJsonTree(block.content)
                        val jsonObject = jsonTree.asJsonObject
                        val content = gson.fromJson<LearnContent>(jsonObject, LearnContent::class.java)

                        // The URL may be null; the play click still passes it to
                        // VideoPlayerActivity.
                        val url: String? = content.file

                        // A RelativeLayout lets the play button sit on top of the preview frame.
                        val parent = RelativeLayout(this)
                        val params = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        params.setMargins(0, urlMarginTop, 0, urlMarginBottom)
                        parent.layoutParams = params

                        // Preview frame is only loaded when online, for a block that has a file
                        if (url != null && NetworkUtils(this).isConnectedToInternet()) {
                            // The frame view has the fixed content_img_size height and is
                            // centre-cropped to fill it.
                            val imageView = ImageView(this)
                            val paramsImage = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    resources.getDimension(R.dimen.content_img_size).toInt()
                            )

                            imageView.layoutParams = paramsImage
                            imageView.scaleType = ImageView.ScaleType.CENTER_CROP

                            parent.addView(imageView)

                            // The frame is read from the remote URL off the main thread and shown
                            // once it is there. getFrameAtTime takes microseconds, so 1000 means
                            // 1 ms into the video.
                            Maybe.fromCallable {
                                // Runs on a new thread for each video block. If getFrameAtTime
                                // returns null, the Maybe completes empty and no bitmap is set.
                                // The finally block releases the retriever even when setDataSource
                                // throws, and that error then reaches the empty error handler.
                                val mediaMetadataRetriever = MediaMetadataRetriever()
                                try {
                                    mediaMetadataRetriever.setDataSource(url, HashMap())
                                    mediaMetadataRetriever.getFrameAtTime(1000)
                                } finally {
                                    mediaMetadataRetriever.release()
                                }
                            }
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    // An unreadable video leaves the frame empty.
                                    .subscribe({ imageView.setImageBitmap(it) }, { })
                        }

                        val fab = FloatingActionButton(this)
                        val fabParams = RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                        // Centres the play button over the preview frame, or in the otherwise
                        // empty container when offline or without a file.
                        fabParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                        // margin_small is used on all four sides of the play button.
                        fabParams.setMargins(urlMarginBottom, urlMarginBottom, urlMarginBottom, urlMarginBottom)
                        fab.layoutParams = fabParams
                        fab.setImageResource(R.drawable.icon_play)
                        // The button has a white background with a black play icon.
                        fab.backgroundTintList = ContextCompat.getColorStateList(this, R.color.white)
                        fab.imageTintList = ContextCompat.getColorStateList(this, R.color.colorBlack)

                        parent.setOnClickListener(VideoPreviewClickListener(parent))

                        parent.addView(fab)

                        parent.setOnClickListener(object : View.OnClickListener {

                            override fun onClick(v: View?) {
                                // The player receives the block's file URL and caption under the
                                // app's intent keys.
                                val intent = Intent(this@LearnArticleDetailActivity, VideoPlayerActivity::class.java)
                                intent.putExtra(AppConstants.APP_INTENT_KEY_ARTICLE_VIDEO_URL, url)
                                intent.putExtra(AppConstants.APP_INTENT_KEY_ARTICLE_VIDEO_CAPTION, content.caption)
                                startActivity(intent)
                            }
                        })

                        findViewById<LinearLayout>(R.id.ll_content_block).addView(parent)

                        // The caption reuses the video container's LayoutParams object, so it gets
                        // the same margins.
                        val textView = TextView(this)
                        params.setMargins(0, urlMarginTop, 0, urlMarginBottom)
                        textView.layoutParams = params
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                        textView.setTextColor(Color.parseColor("#000000"))
                        textView.text = content.caption

                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER

                        findViewById<LinearLayout>(R.id.ll_content_block).addView(textView)
                    }
                    "gallery" -> {
                        // Gallery blocks build their own pager, indicator and caption through
                        // setContentGallery.
                        setContentGallery(block.content)
                    }
                }
            }
        }
    }

    /**
     * Null and empty lists are handled alike: the icon, count and section are all collapsed.
     */
    internal fun initAttachmentList(attachments: List<Attachment>?) {
        if (attachments != null) {
            if (attachments.isNotEmpty()) {
                findViewById<ImageView>(R.id.img_attachment).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_attachment_count).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_attachments).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_attachment_count).text = attachments.size.toString()

                // Without focus or nested scrolling, the list moves with the outer scroll view as
                // part of the page rather than scrolling on its own.
                findViewById<RecyclerView>(R.id.list_attachment).isFocusable = false
                findViewById<RecyclerView>(R.id.list_attachment).isNestedScrollingEnabled = false
                findViewById<RecyclerView>(R.id.list_attachment).layoutManager = LinearLayoutManager(this)
                findViewById<RecyclerView>(R.id.list_attachment).adapter = AttachmentAdapter(this, attachments)
            } else {
                findViewById<ImageView>(R.id.img_attachment).visibility = View.GONE
                findViewById<TextView>(R.id.tv_attachment_count).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_attachments).visibility = View.GONE
            }
        } else {
            findViewById<ImageView>(R.id.img_attachment).visibility = View.GONE
            findViewById<TextView>(R.id.tv_attachment_count).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_attachments).visibility = View.GONE
        }
    }

    /**
     * This activity is the third argument of every ArticleGalleryAdapter built here. Any call,
     * whatever the position, freezes relayout-driven progress updates for the rest of the
     * activity's life.
     */
    override fun onListInteraction(position: Int) {
        shouldUpdateProgress = false
    }

    /**
     * Builds one gallery from block content: a horizontal pager with a dot indicator overlaid at
     * its bottom, plus a caption line below it.
     */
    private fun setContentGallery(content: Any?) {
        val gson = GsonBuilder().create()
        val mGalleryList = ArrayList<ArticleGallery>()
        try {
            // The content is serialised back to JSON and parsed as a list of Content. Any
            // exception, such as content that is not a list, is swallowed, and the gallery is
            // still built from whatever items were added, possibly none.
            val contentGallery = Gson().fromJson<List<Content>>(gson.toJson(content), object : TypeToken<List<Content>>() {}.type)

            contentGallery.forEach { block ->
                mGalleryList.add(ArticleGallery(block.file, block.caption))
            }
        } catch (e: Exception) {
        }

        // A margin_large space separates the gallery from the previous block.
        addContentSpace()
        val urlMarginBottom = resources.getDimension(R.dimen.margin_normal).toInt()
        val parent = RelativeLayout(this)

        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        parent.layoutParams = params

        val pager = CustomRecyclerViewPager(this)
        pager.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)

        val indicator = androidx.recyclerview.widget.RecyclerView(this)
        val indicatorParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // The indicator is overlaid on the pager, at the bottom centre, with margin_normal padding
        // under the dots.
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        indicator.setPadding(0, 0, 0, urlMarginBottom)
        indicator.layoutParams = indicatorParams

        pager.isFocusable = false
        pager.isNestedScrollingEnabled = false
        pager.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // This activity is passed as the listener, which leads back to onListInteraction.
        pager.adapter = ArticleGalleryAdapter(this, mGalleryList, this)

        galleryList = mGalleryList

        indicator.isFocusable = false
        pager.isNestedScrollingEnabled = false
        indicator.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The adapter gets only the item count, taken when the gallery is built.
        indicator.adapter = IndicatorAdapter(mGalleryList.size)

        parent.addView(pager)
        parent.addView(indicator)

        findViewById<LinearLayout>(R.id.ll_content_block).addView(parent)

        val urlMarginLeft = resources.getDimension(R.dimen.margin_large).toInt()
        val urlMarginRight = resources.getDimension(R.dimen.margin_large).toInt()
        val urlMarginTop = resources.getDimension(R.dimen.margin_small).toInt()
        val urlMarginBottom2 = resources.getDimension(R.dimen.margin_small).toInt()

        val textView = TextView(this)
        val textParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textParams.setMargins(urlMarginLeft, urlMarginTop, urlMarginRight, urlMarginBottom2)
        textView.layoutParams = textParams
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        // Starts with the first item's caption; an empty gallery shows no text.
        textView.text = mGalleryList.firstOrNull()?.caption
        textView.setTextColor(Color.parseColor("#000000"))

        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER

        findViewById<LinearLayout>(R.id.ll_content_block).addView(textView)

        // The indicator, pager, caption view and item list are all handed to
        // GalleryScrollListener, which keeps them tied to the pager's scrolling.
        pager.addOnScrollListener(GalleryScrollListener(indicator, pager, textView, mGalleryList))
    }

    /**
     * Fills in the header; a null or empty publishedAt leaves txt_published_time as it is in the
     * layout.
     */
    internal fun initUI(article: LearnArticle) {
        // No module colour, or one that can't be read, gives the primary colour.
        findViewById<LinearLayout>(R.id.bar_progress).setPlaceHolderColor(prefs.getCurrentModuleColor())

        findViewById<TextView>(R.id.txt_headline).text = article.title

        if (article.publishedAt != null && article.publishedAt!!.isNotEmpty()) {
            val publishedTime = article.publishedAt!!.parseDateToDDMMYYYY().toString()

            findViewById<TextView>(R.id.txt_published_time).text = publishedTime
        }
    }

    private fun initListener() {
        // Reading progress: visible bottom edge relative to the full content height
        findViewById<CustomNestedScrollView>(R.id.scrollview).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            var percent = (scrollY + findViewById<CustomNestedScrollView>(R.id.scrollview).height).toFloat() / findViewById<CustomNestedScrollView>(R.id.scrollview).getChildAt(0).height * 100
            // For example, scrollY 600, a viewport 1000 high and content 4000 high give (600 +
            // 1000) / 4000 × 100 = 40. At the very bottom the value reaches 100, and content of
            // height 0 gives Infinity, which this line also caps at 100.
            percent = if (percent >= 100) 100f else percent
            updateProgressBar(percent)
            // Runs on every scroll event, so fab_up is toggled as the bottom space enters or
            // leaves the screen.
            checkBottomUpDisplaying()
        })

        // Any relayout of layout_block, such as blocks being added or images finishing loading,
        // changes the content height, so the percentage is recomputed each time.
        findViewById<LinearLayout>(R.id.layout_block).addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            initProgressBar()
        }

        findViewById<FloatingActionButton>(R.id.fab_up).setOnClickListener(ScrollToTopClickListener(this))

        // Going through onBackPressed means the back button also sets the result and plays the
        // exit animation.
        findViewById<FloatingActionButton>(R.id.fab_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })

    }

    /**
     * The favourite button is hidden for every article; the argument is not read.
     */
    internal fun observeIsFavValue(article: LearnArticle) {
        findViewById<FloatingActionButton>(R.id.btn_fav).visibility = View.GONE
    }

    /**
     * Adds a gap that is margin_large high; addMiniContentSpace does the same with margin_normal.
     */
    private fun addContentSpace() {
        val contentSpace = Space(this)
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                resources.getDimension(R.dimen.margin_large).toInt()
        )

        contentSpace.layoutParams = params

        findViewById<LinearLayout>(R.id.ll_content_block).addView(contentSpace)
    }


    /**
     * Works out the same percentage as the scroll listener, but from the current state instead of
     * a scroll event.
     */
    private fun initProgressBar() {
        if (shouldUpdateProgress) {
            // Handler() binds to the main looper here, and posting runs the measurement after the
            // current layout callback has returned.
            Handler().post(Runnable {
                val totalVisibility = findViewById<CustomNestedScrollView>(R.id.scrollview).height
                val totalHeight = findViewById<CustomNestedScrollView>(R.id.scrollview).getChildAt(0).height
                val percent = totalVisibility.toFloat() / totalHeight * 100

                // Content fits on screen: hide the progress bar. Otherwise the part scrolled past
                // counts too, as on a scroll.
                if (percent >= 100) {
                    // For example, a viewport 1000 high and content 800 high give 125, so the bar
                    // is hidden. If both heights are 0, 0/0 is NaN: that test fails, and
                    // updateProgressBar's NaN >= 0 check fails too, so the bar is hidden as well.
                    updateProgressBar(-1f)
                } else {
                    // For example, a viewport 1000 high, content 4000 high and scrollY 600 give 25
                    // + 600 × 100 / 4000 = 40, the same value the scroll listener gives.
                    updateProgressBar(percent + findViewById<CustomNestedScrollView>(R.id.scrollview).scrollY * 100f / totalHeight)
                }
            })
        }
    }

    /**
     * bar_progress gets weight 100 - percent and bar_remain gets percent, so 30 splits the bar
     * 70:30. Any negative value (initProgressBar passes -1) hides layout_progress instead, until
     * a later value of 0 or more shows it again.
     */
    private fun updateProgressBar(percent: Float) {
        if (percent >= 0) {
            findViewById<LinearLayout>(R.id.layout_progress).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.bar_progress).layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    100 - percent
            )
            findViewById<LinearLayout>(R.id.bar_remain).layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    percent
            )
        } else {
            findViewById<LinearLayout>(R.id.layout_progress).visibility = View.GONE
        }
    }

    /**
     * Shows fab_up while any part of space_bottom is visible and hides it otherwise.
     */
    private fun checkBottomUpDisplaying() {

        val scrollBounds = Rect()
        findViewById<CustomNestedScrollView>(R.id.scrollview).getHitRect(scrollBounds)

        // getLocalVisibleRect returns whether space_bottom is at least partly on screen, and it
        // overwrites scrollBounds with that visible part.
        if (findViewById<Space>(R.id.space_bottom)!!.getLocalVisibleRect(scrollBounds)) {

            // The fade from alpha 0 starts only on the change from GONE to VISIBLE, so repeated
            // scroll events at the bottom do not restart it.
            if (findViewById<FloatingActionButton>(R.id.fab_up).visibility == View.GONE) {
                findViewById<FloatingActionButton>(R.id.fab_up).alpha = 0f
                findViewById<FloatingActionButton>(R.id.fab_up).visibility = View.VISIBLE
                findViewById<FloatingActionButton>(R.id.fab_up).animate().alpha(1f).start()
            }
        } else {
            if (findViewById<FloatingActionButton>(R.id.fab_up).visibility == View.VISIBLE) {
                // Hiding is instant, with no fade.
                findViewById<FloatingActionButton>(R.id.fab_up).visibility = View.GONE
            }
        }
    }

    private fun addMiniContentSpace() {
        val contentSpace = Space(this)
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                resources.getDimension(R.dimen.margin_normal).toInt()
        )
        contentSpace.layoutParams = params

        findViewById<LinearLayout>(R.id.ll_content_block).addView(contentSpace)
    }

    override fun onBackPressed() {
        val returnIntent = Intent()
        returnIntent.putExtra("article_index", articleId)
        // The constant 14235 is passed as the result code, and the possibly replaced articleId is
        // sent under "article_index".
        setResult(REQUEST_CODE_INTENT_ARTICLE_DETAIL, returnIntent)

        super.onBackPressed()
        // This comes after super, which finishes the activity, so it sets the exit animation for
        // that finish.
        overridePendingTransition(R.anim.slide_from_top, R.anim.slide_to_bottom)
    }
}

/**
 * Used by onBackPressed as the result code sent back to the caller.
 */
const val REQUEST_CODE_INTENT_ARTICLE_DETAIL = 14235
