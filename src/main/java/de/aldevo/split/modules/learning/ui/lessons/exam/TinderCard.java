/*
 * Holds one question card for the swipe exam screen. Binders fill its TextViews and swipe frame,
 * then call onResolved to show the title and a "question index/size" label. Whether the title
 * overflows is judged on a hidden mock copy of the text. Clicks, swipes and touch moves arrive
 * from the binders and are turned into Callback calls or alpha changes, and the fade uses the
 * holder size given to the constructor.
 */
package de.aldevo.split.modules.learning.ui.lessons.exam;

import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.annotations.Layout;

import de.aldevo.split.R;
import de.aldevo.split.modules.learning.datasource.models.Test.questions.QuestionCard;

@Layout(R.layout.view_tinder_card)
public class TinderCard {


    /**
     * Set by a binder's bindViews and read by every display method. They are null until binding.
     */
    TextView nameText;
    TextView numberText;
    TextView moreText;
    TextView mockText;


    private QuestionCard mQuestion;
    /**
     * The card frame whose alpha tracks a drag. It is set only by the swipe binders'
     * bindSwipeView.
     */
    View mSwipeView;
    /**
     * Width and height of the card area, used as the full-fade distance in onSwipeTouch.
     */
    private Point mCardViewHolderSize;
    private Callback mCallback;

    public TinderCard(QuestionCard question, Point cardViewHodlerSize, Callback callback) {
        mQuestion = question;
        mCardViewHolderSize = cardViewHodlerSize;
        mCallback = callback;
    }

    public void onResolved(){

        nameText.setText(mQuestion.getTitle());
        // The mock copy exists only so its line count can be measured after layout.
        mockText.setText(mQuestion.getTitle());
        // For example, if txt_question resolves to "Question", index 3 and size 10 give "Question
        // 3/10".
        String numText =numberText.getContext().getString(R.string.txt_question) + " " + mQuestion.getIndex() + "/";
        numberText.setText(numText + mQuestion.getSize());
        // getLineCount is only meaningful after layout, so the check is posted to run after the
        // current pass.
        mockText.post(new Runnable() {
            @Override
            public void run() {
              int lineCount = mockText.getLineCount();
              if (lineCount > 8 )
              {
                  moreText.setVisibility(android.view.View.VISIBLE);
              }
            }
        });
        // Starts each card fully opaque, whatever alpha an earlier drag left on the frame.
        mSwipeView.setAlpha(1);
    }

    public void onClick() {

        int lineCount = mockText.getLineCount();
        // Short questions ignore taps. Only text longer than eight lines opens the full view,
        // receiving the number label and the title.
        if (lineCount > 8 ) {
            mCallback.onCardClick(numberText.getText().toString(), nameText.getText().toString());
        }
    }

    public void onSwipeIn(){
        mCallback.onSwipeAccept();
    }

    public void onSwipeOut(){
        mCallback.onSwipeReject();
    }

    public void onSwipeInDirectional(SwipeDirection direction){
        mCallback.onSwipeAccept();
    }

    public void onSwipeOutDirectional(SwipeDirection direction){

        mCallback.onSwipeReject();
    }

    public void onSwipeCancelState(){
        Log.d("DEBUG", "onSwipeCancelState");
        // Undoes any fading from a drag that ended without a swipe.
        mSwipeView.setAlpha(1);
    }

    public void onSwipingDirection(SwipeDirection direction){
        Log.d("DEBUG", "SwipingDirection " + direction.name());
    }

    public void onSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent){
        // The card fades out as the swipe distance approaches the holder's diagonal.
        float TotalLength = (float) Math.sqrt(Math.pow(mCardViewHolderSize.x, 2) + Math.pow(mCardViewHolderSize.y, 2));
        // Euclidean drag length from the touch start.
        float distance = (float) Math.sqrt(Math.pow(xCurrent - xStart, 2) + Math.pow(yCurrent - yStart, 2));
        // For a 300 by 400 holder the diagonal is 500, so a 100-pixel drag gives alpha 0.8. Drags
        // of 500 pixels or more give 0 or less.
        float alpha = 1 - distance / TotalLength;
        Log.d("DEBUG", "onSwipeTouch  xStart : " + xStart + " yStart : " + yStart + " xCurrent : " + xCurrent + " yCurrent : " + yCurrent
                + " distance : " + distance + " TotalLength : " + TotalLength + " alpha : " + alpha);
        mSwipeView.setAlpha(alpha);
    }

    /**
     * Implemented by the screen that hosts the cards. Tap and swipe results reach it only through
     * these three methods.
     */
    public interface Callback {

        void onCardClick(String questionId, String question);

        void onSwipeAccept();

        void onSwipeReject();

    }

}
