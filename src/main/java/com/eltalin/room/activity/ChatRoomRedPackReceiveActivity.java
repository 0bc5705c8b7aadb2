/*
 * Shows the outcome of grabbing a red packet: the sender's avatar and nickname, the message, the
 * amount received with its unit, and the list of who received what. start hands the envelope over
 * through CacheUtils under GrabRedEnvelope instead of the intent, and installViews reads it back.
 * The autowired type chooses the unit label and is also passed to the list adapter and to the
 * record screen.
 */
package com.eltalin.room.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.entity.chatroom.GrabRedEnvelope;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.RedPackReceiveAdapter;

import util.CacheUtils;

/**
 * @Description: 抢红包
 */

@Route(path = "/activity/ChatRoomRedPackReceiveActivity")
public class ChatRoomRedPackReceiveActivity extends BaseActivity {

    private RoundImageView avatarImage;
    private TextView nicknameText;
    private TextView contentText;
    private TextView recordCountText;
    private TextView amountText;
    private TextView unitText;


    private RecyclerView recordList;

    private RedPackReceiveAdapter recordAdapter;


    private GrabRedEnvelope envelope;

    @Autowired
    int type;

    public static void start(Context context, GrabRedEnvelope envelope) {

        // Any exception while caching or starting is swallowed, so the screen simply does not
        // open.
        try {
            CacheUtils.put("GrabRedEnvelope", envelope);
            Intent intent = new Intent(context, ChatRoomRedPackReceiveActivity.class);

            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_redpack_receive;
    }

    @Override
    public void installViews() {

        setFullScreen(true);

        envelope = (GrabRedEnvelope) CacheUtils.get("GrabRedEnvelope");
        // Returning here skips every view lookup and listener, so without a cached envelope the
        // back and more buttons do nothing either.
        if (envelope == null) return;

        avatarImage = findViewById(R.id.avater_riv);
        nicknameText = findViewById(R.id.nickname_tv);
        contentText = findViewById(R.id.content_tv);
        unitText = findViewById(R.id.tv_unit);
        amountText = findViewById(R.id.num_tv);
        recordCountText = findViewById(R.id.record_num_tv);

        recordList = findViewById(R.id.redpackrecord_rv);
        recordList.setLayoutManager(new LinearLayoutManager(mActivity));
        recordAdapter = new RedPackReceiveAdapter(mActivity,type);
        recordList.setAdapter(recordAdapter);

        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.more_iv).setOnClickListener(this);

        //根据type 显示不同的标签
        if (type == 0) {
            unitText.setText("钻");
        } else {
            unitText.setText("U币");
        }

        initData();
    }

    public void initData() {

        GrabRedEnvelope.UserInfo userInfo = envelope.getUser_info();
        if (userInfo != null) {
            //加载头像
            ImageLoader.loadImage(avatarImage.getContext(), userInfo.getAvatar(), avatarImage);
            //加载昵称
            nicknameText.setText(userInfo.getNickname());
        }
        // 加载文本内容
        contentText.setText(envelope.getText());

        // 显示领取数量
        recordCountText.setText(envelope.getGet_num_detail());

        // The amount arrives as a string. Any value above zero, such as 0.5, counts as a
        // successful grab and colors the text color_303030; 0 uses color_global_3.
        double money = Double.parseDouble(envelope.getMoney());
        if (money > 0) {
            // 领取到红包
            contentText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_303030));
        } else {
            contentText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_global_3));
        }

        // The server's string is shown as is rather than the parsed double, so its formatting is
        // kept.
        amountText.setText(String.valueOf(envelope.getMoney()));

        //加载领取红包list
        recordAdapter.initData(envelope.getList());

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back_iv) {
            finish();
        } else if (v.getId() == R.id.more_iv) {
            ChatRoomRedPackRecordActivity.start(mActivity, type);
        }
    }

}
