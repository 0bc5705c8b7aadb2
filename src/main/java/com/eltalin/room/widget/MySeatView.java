/*
 * Renders one chat-room seat from a ChatRoomSeatInfo: a seat effect behind it, then either a
 * magic-change image, an avatar with optional headwear, or an empty-seat placeholder. The child
 * views are looked up once at construction, and refreshSeat is the single path that sets their
 * visibility and content; setChatRoomSeatInfo and setHeaddressShow both end by calling it. The
 * headwear SVGA view and the big name label are not taken from the layout but supplied through
 * setSvgHost and setTv_big_host_name, and stay null until set, which the rendering tolerates. Taps
 * on the main frame are forwarded to an optional OnSeatClickListener.
 */
package com.eltalin.room.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.widget.MyWaveView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import svga.SvgaLoader;

import util.ScreenUtils;

public class MySeatView extends FrameLayout implements View.OnClickListener {

    private RoundImageView headHostImage;
    /**
     * The data currently shown; while it is null, refreshSeat returns without touching any view.
     */
    private ChatRoomSeatInfo chatRoomSeatInfo;
    private View contentView;
    private MyWaveView speakWaveView;
    private SVGAImageView svgHeadWear;
    private ImageView seatBorder;
    private SVGAImageView effectSvga;
    private ImageView bgImage;
    private ImageView headWearView;
    private ImageView musicLabel;
    private ImageView emojiView;
    private ImageView magicChangeView;
    /**
     * Null until setTv_big_host_name is called, so refreshSeat checks it before writing the
     * username.
     */
    private TextView bigHostName;
    private OnSeatClickListener onSeatClickListener;
    /**
     * Defaults to true, so headwear is drawn unless setHeaddressShow(false) is called.
     */
    private boolean headdressShow = true;
    private ImageView muteIcon;

    /**
     * Reads the laid-out size of the avatar view, so this is 0 until the view has gone through
     * layout.
     */
    public int getHeadHostWidth() {
        return headHostImage.getWidth();
    }

    public int getHeadHostHeight() {
        return headHostImage.getHeight();
    }

    public ImageView getIvHostEmoij() {
        return emojiView;
    }

    public TextView getTv_big_host_name() {
        return bigHostName;
    }

    public MySeatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySeatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * Every constructor ends here, so all layout-backed views are found before any setter can run.
     */
    public MySeatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Inflated with attachToRoot false and then added, so contentView is the inflated root.
        // The layout comes from overridable getLayoutId, and any replacement layout must contain
        // the same ids or later calls on these fields will throw.
        contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(),this, false);
        addView(contentView);

        headHostImage = contentView.findViewById(R.id.riv_head_host);
        seatBorder = contentView.findViewById(R.id.chatroom_seat_border);
        // refreshSeat later switches this drawable's level: 2 for an occupied seat, 0 for an empty
        // one.
        seatBorder.setImageResource(R.drawable.chatroom_seat_border);
        magicChangeView = contentView.findViewById(R.id.iv_magic_change);
        emojiView = (ImageView) contentView.findViewById(R.id.iv_host_emoij);
        headWearView = contentView.findViewById(R.id.item_head_view_png);
        muteIcon = contentView.findViewById(R.id.iv_chatroom_seat_mute);
        musicLabel = contentView.findViewById(R.id.iv_chat_room_seat_music_label);
        speakWaveView = contentView.findViewById(R.id.layout_speak_anim);
        // Only the fl_host_main area is clickable; that view is what reaches the listener.
        contentView.findViewById(R.id.fl_host_main).setOnClickListener(this);

        effectSvga = contentView.findViewById(R.id.svg_bg);
        bgImage = contentView.findViewById(R.id.iv_bg);
    }

    /**
     * Guards against svgHeadWear, which stays null until setSvgHost is called.
     */
    private void loadSvgaEffect(SVGAImageView svgaImageView,String url){
        if (svgaImageView==null){
            return;
        }
        SvgaLoader.load(svgaImageView,url);
    }

    private void setViewVisibility(View view,int h){
        if (view==null) return;
        view.setVisibility(h);
    }

    public void startSpeakAnim(){
        speakWaveView.startWave();
    }

    public void stopSpeakAnim(){
        speakWaveView.stopWave();
    }

    /**
     * The order matters: effect layers are reset first, then the seat effect is chosen, and then
     * exactly one of the magic, avatar or empty branches sets the seat face.
     */
    public void refreshSeat(){
        if (chatRoomSeatInfo==null){
            return;
        }
        // Hiding both effect layers up front keeps a previous seat's effect from staying visible
        // when the new info has none or uses another format.
        effectSvga.setVisibility(GONE);
        bgImage.setVisibility(GONE);
        ((ImageView)seatBorder).getDrawable().setLevel(2);
        if (bigHostName != null) {
            bigHostName.setText(chatRoomSeatInfo.getUsername());
            bigHostName.setVisibility(VISIBLE);
        }
        // The format is picked by the URL suffix, case-sensitively: ".../a.svga" goes to the SVGA
        // player, ".../a.gif" to the GIF loader, and anything else, including ".SVGA", is loaded
        // as a still image.
        if (!TextUtils.isEmpty(chatRoomSeatInfo.getSeatEffectUrl())){
            if (chatRoomSeatInfo.getSeatEffectUrl().endsWith("svga")){
                loadSvgaEffect(effectSvga,chatRoomSeatInfo.getSeatEffectUrl());
                setViewVisibility(effectSvga,VISIBLE);
            }else if (chatRoomSeatInfo.getSeatEffectUrl().endsWith("gif")){
                bgImage.setVisibility(View.VISIBLE);
                ImageLoader.loadGif(getContext(),chatRoomSeatInfo.getSeatEffectUrl(), bgImage);
            }else{
                bgImage.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(getContext(),chatRoomSeatInfo.getSeatEffectUrl(), bgImage);
            }

        }
        // A magic-change effect replaces avatar and headwear entirely. The early return skips the
        // music label, which keeps the value set in setChatRoomSeatInfo.
        if (!TextUtils.isEmpty(chatRoomSeatInfo.getMagicChangeEffectUrl())){
            headWearView.setVisibility(GONE);
            headHostImage.setVisibility(GONE);
            setViewVisibility(svgHeadWear,GONE);
            magicChangeView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(getContext(), chatRoomSeatInfo.getMagicChangeEffectUrl(), magicChangeView);
            return;
        }

        if (!TextUtils.isEmpty(chatRoomSeatInfo.getAvatar())){

            magicChangeView.setVisibility(GONE);
            // The avatar is requested at the dp_44 size.
            ImageLoader.loadAvatar(getContext(), chatRoomSeatInfo.getAvatar(), headHostImage);
            headHostImage.setVisibility(View.VISIBLE);
            //设置头饰
            headWearView.setVisibility(GONE);
            // Headwear is drawn only when all three hold: headdressShow is true, the headwear URL
            // is non-empty, and UserSession.isHeadWearEnabled() returns true. Otherwise both
            // headwear views are hidden.
            if (headdressShow) {
                if (chatRoomSeatInfo.getHeadWear()== null || TextUtils.isEmpty(chatRoomSeatInfo.getHeadWear()) || !UserSession.isHeadWearEnabled()){
                    setViewVisibility(svgHeadWear,GONE);
                    headWearView.setVisibility(GONE);
                }else{
                    // Same suffix rule as the seat effect; each branch leaves exactly one of
                    // svgHeadWear and headWearView visible.
                    if (chatRoomSeatInfo.getHeadWear().endsWith("svga")){
                        loadSvgaEffect(svgHeadWear,chatRoomSeatInfo.getHeadWear());
                        setViewVisibility(svgHeadWear,VISIBLE);
                        headWearView.setVisibility(GONE);
                    }else if (chatRoomSeatInfo.getHeadWear().endsWith("gif")){
                        setViewVisibility(svgHeadWear,GONE);
                        headWearView.setVisibility(VISIBLE);
                        ImageLoader.loadGif(getContext(),chatRoomSeatInfo.getHeadWear(), headWearView);
                    }else{
                        setViewVisibility(svgHeadWear,GONE);
                        headWearView.setVisibility(VISIBLE);
                        ImageLoader.loadImage(getContext(),chatRoomSeatInfo.getHeadWear(), headWearView);
                    }
                }
            }else{
                setViewVisibility(svgHeadWear,GONE);
                headWearView.setVisibility(GONE);
            }
            musicLabel.setVisibility(chatRoomSeatInfo.isMusic() ? View.VISIBLE : GONE);
            return;
        }else{
            ((ImageView)seatBorder).getDrawable().setLevel(0);
            magicChangeView.setVisibility(GONE);
            headHostImage.setImageResource(R.drawable.circle_seat_bg);
            headHostImage.setVisibility(View.VISIBLE);

            setViewVisibility(svgHeadWear,GONE);
            headWearView.setVisibility(GONE);
        }

    }

    public ChatRoomSeatInfo getChatRoomSeatInfo() {
        return chatRoomSeatInfo;
    }

    /**
     * Passing null stores null, but refreshSeat then returns early, so the views keep showing the
     * previous seat.
     */
    public void setChatRoomSeatInfo(ChatRoomSeatInfo chatRoomSeatInfo) {
        this.chatRoomSeatInfo = chatRoomSeatInfo;
        if (chatRoomSeatInfo!=null){
            // Also set inside the avatar branch of refreshSeat; setting it here covers the
            // magic-change and empty paths, which never touch it.
            musicLabel.setVisibility(chatRoomSeatInfo.isMusic()?View.VISIBLE:View.GONE);
        }

        refreshSeat();

    }

    public void setIvChatroomSeatMuteState(boolean isMutedState) {

    }

    public ImageView getIvChatroomSeatMute() {
        return muteIcon;
    }

    public RoundImageView getRivHeadHost() {
        return headHostImage;
    }

    public int getLayoutId() {
        return R.layout.view_my_seat;
    }

    public void setOnSeatClickListener(OnSeatClickListener onSeatClickListener) {
        this.onSeatClickListener = onSeatClickListener;
    }
    public OnSeatClickListener getOnSeatClickListener(){
        return this.onSeatClickListener;
    }
    public interface OnSeatClickListener {
        void onClick(View view);
    }

    /**
     * The new view is not drawn into until the next refreshSeat.
     */
    public void setSvgHost(SVGAImageView svgHost) {
        this.svgHeadWear = svgHost;
    }


    public void setTv_big_host_name(TextView tv_big_host_name) {
        this.bigHostName = tv_big_host_name;
    }

    public SVGAImageView getSvgHost() {
        return svgHeadWear;
    }

    @Override
    public void onClick(View v) {
        if (onSeatClickListener != null) {
            onSeatClickListener.onClick(v);
        }
    }

    /**
     * Refreshes immediately, so headwear appears or disappears without a new seat info.
     */
    public void setHeaddressShow(boolean headressIsShow) {
        this.headdressShow = headressIsShow;
        refreshSeat();
    }
}
