/*
 * Renders a floating notice about activity on a dynamic and turns a finger gesture on it into
 * either a tap or a swipe. setData fills the avatar, name, tip and content text, then appends a
 * text or media preview chosen by dynType. It keeps the bean so that a later tap can open that
 * dynamic's detail page through DynamicNavigator. onTouchEvent compares the lift-off point with
 * the press point: a tap navigates and then notifies the stored click listener, while a vertical
 * swipe only notifies it. The listener passed to setOnClickListener is held locally, so it fires
 * only from these gesture branches.
 */
package com.eltalin.message.msgdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltalin.base.model.message.DynamicFloatMsgBean;
import com.eltalin.base.richtext.EmojiTextView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.message.R;

import util.ScreenUtils;

import navigation.DynamicNavigator;

/**
 * 消息弹窗的view
 */
public class DynamicMsgFloatView extends FrameLayout {

    private RoundImageView avatarView;
    private TextView nameView;
    private EmojiTextView contentView;
    private FrameLayout dynamicContentLayout;
    /**
     * Set by setData and read on a tap to get the dynamic id. While it is null, a tap only
     * notifies the listener.
     */
    private DynamicFloatMsgBean msgBean;
    private TextView tipView;

    public DynamicMsgFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }

    private void initViews() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_dynamic_msg_float, this, true);
        avatarView = inflate.findViewById(R.id.riv_head);
        nameView = inflate.findViewById(R.id.tv_name);
        contentView = inflate.findViewById(R.id.tv_content);
        tipView = inflate.findViewById(R.id.tv_tip);
        dynamicContentLayout = inflate.findViewById(R.id.fl_dynamic_content);
    }

    /**
     * Press coordinates recorded on ACTION_DOWN and compared with the point of the ACTION_UP or
     * ACTION_CANCEL.
     */
    private float touchDownY;
    private float touchDownX;
    private View.OnClickListener clickListener;
    /** 手指点击后滑动多少距离认为是滑动而不是点击 */
    private final int clickThreshold = ScreenUtils.dpToPxInt(10);

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getAction()) {
            // Returning true claims the gesture, so the later move and up events are delivered to
            // this view.
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getY();
                touchDownX = event.getX();
                new StringBuilder().append("y:").append(touchDownY);
                return true;
            // A cancel is judged like a lift-off for a swipe, but never counts as a tap.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                float y = event.getY();
                float x = event.getX();
                new StringBuilder().append("y:").append(y);
                // Vertical travel alone decides a swipe; horizontal travel is not checked here.
                // Where 10dp is 30px, a press at y=100 lifted at y=140 moves 40px and counts as a
                // swipe, which notifies the listener but opens nothing.
                if (Math.abs(y - touchDownY) > clickThreshold) {
                    new StringBuilder().append("y:").append(Math.abs(y - touchDownY)).append("--").append(clickThreshold);
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        && Math.abs(y - touchDownY) < clickThreshold
                        && Math.abs(x - touchDownX) < clickThreshold) {
                    //点击
                    if (msgBean != null) {
                        // Navigation runs before the listener is notified, so a listener that
                        // dismisses the host still comes after the detail page is opened.
                        DynamicNavigator.openDynamicDetail(String.valueOf(msgBean.getDynId()), false, false);
                    }
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                    return true;
                }
                //既不是滑动也不是点击，交给父类处理
            default:
                // Reached by move events, by other actions, and by releases that fit neither
                // branch. For example, with a 30px threshold, a y move of exactly 30px falls
                // through, as does an unchanged y with x moved 40px.
                return super.onTouchEvent(event);
        }
    }


    /**
     * Expects a non-null bean, because every text field is read from it directly.
     */
    public void setData(DynamicFloatMsgBean bean) {
        msgBean = bean;
        ImageLoader.loadSizedImage(avatarView.getContext(), bean.getAvatar(), avatarView, ScreenUtils.dpToPx(44));
        nameView.setText(bean.getNickName());
        tipView.setText(bean.getOperandMessage());
        contentView.setText(bean.getContent());
        // dynType selects the preview: 1 adds a text view, 2 and 4 share one image layout, and any
        // other value adds nothing.
        int dynType = bean.getDynType();
        switch (dynType) {
            case 1://文字动态
                // Inflated with a null parent, so the root's layout_ attributes are dropped and
                // addView gives it the container's default layout params.
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_dynamic_comment_text, null);
                textView.setText(bean.getDynText());
                dynamicContentLayout.addView(textView);
                break;
            case 2:
            case 4://图片动态或者视频动态
                View layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_dynamic_comment_image, null);
                RoundImageView photoView = layout.findViewById(R.id.riv_dynamic_comment_photo);
                ImageView videoIv = layout.findViewById(R.id.iv_dynamic_video);
                String url = "";
                if (dynType == 2) {
                    url = bean.getDynImage();
                } else if (dynType == 4) {
                    url = bean.getDynVideo();
                }
                if (dynType == 2) {
                    // An image is loaded as a 60dp thumbnail with the play icon hidden. A video
                    // shows a frame taken from its URL, with the play icon shown over it.
                    ImageLoader.loadSizedImage(getContext(), url, photoView, ScreenUtils.dpToPx(60));
                    videoIv.setVisibility(GONE);
                } else if (dynType == 4) {
                    ImageLoader.loadVideoFrame(getContext(), url, photoView, 0);
                    videoIv.setVisibility(VISIBLE);
                }
                // The preview is appended, and nothing here removes children added by an earlier
                // setData call.
                dynamicContentLayout.addView(layout);
                break;
            default:
                break;
        }

    }

    /**
     * The superclass is not called, so this does not make the view clickable and performClick
     * never reaches the listener.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        this.clickListener = l;
    }


}
