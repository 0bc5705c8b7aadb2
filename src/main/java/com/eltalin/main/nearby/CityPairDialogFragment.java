/*
 * Shows a non-cancelable centered dialog that loads a city-match offer and lists its people
 * options in a four-column grid, with one option selected. Submitting sends a match request with
 * the digits of the selected option and the typed reason. initData refills the shared personNames
 * list, which the inner adapter reads directly, and then notifies the adapter. sendMatch closes
 * the dialog on success, and the window is fixed at 280 dp wide with half dimming.
 */
package com.eltalin.main.nearby;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.user.CityPairEntry;
import com.eltalin.main.R;
import com.eltalin.network.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import util.ScreenUtils;
import util.ToastUtils;

public class CityPairDialogFragment extends CenterBaseDialogFragment {

    private EditText reasonEt;
    private TextView coinPriceTv;
    private PersonListAdapter personAdapter;
    private List<String> personNames;
        /**
         * Holds the last offer loaded; it is set only in initData's success callback.
         */
        CityPairEntry cityPairEntry;

    /**
     * Keeps only digit characters, in order: "abc12x3" becomes "123", and a string with no digits
     * gives "". str must not be null.
     */
    private String extractDigits(String str) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char currentChar = str.charAt(i);
            if (Character.isDigit(currentChar)) {
                result.append(currentChar);
            }
        }
        return result.toString();
    }

    public void sendMatch() {
        // getSelectedId returns "" while the list is still empty.
        String userId = personAdapter.getSelectedId();
        String reason = reasonEt.getText().toString();
        // Only success is handled: the response content is shown as a toast and the dialog closes.
        // Otherwise the dialog stays open.
        BizLayer.getInstance().getMineModule().sendCityMatch(userId, reason, new AresSubscriber<HttpResponse>() {
            @Override
            protected void onSuccess(HttpResponse response) {
                ToastUtils.show(response.content);
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void bindView(View view) {
        // The list must exist before the adapter is built, because the adapter keeps this same
        // list instance.
        personNames = new ArrayList<>();
        reasonEt = view.findViewById(R.id.reason_et);
        coinPriceTv = view.findViewById(R.id.tvCoinPrice);
        RecyclerView _mlistRv = view.findViewById(R.id.mlistRv);
        _mlistRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        _mlistRv.setAdapter(personAdapter = new PersonListAdapter(getContext(), personNames));
        // Runs after the adapter is attached so that the success callback can notify it.
        initData();
        // Both buttons route through this fragment's onClick.
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.iv_submit).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_city_pair;
    }

    public void initData() {
        BizLayer.getInstance().getMineModule().getCityMatchPop(new AresSubscriber<CityPairEntry>() {
            @Override
            protected void onSuccess(CityPairEntry cityPairEntry) {
                // A null offer closes the dialog instead of showing an empty grid.
                if (cityPairEntry == null) {
                    dismissAllowingStateLoss();
                } else {
                    CityPairDialogFragment.this.cityPairEntry = cityPairEntry;
                    // The label embeds the per-person coin price from the offer.
                    coinPriceTv.setText("速配人数("+cityPairEntry.getUCoinPrice()+"U币/人)");
                    // Cleared and refilled in place because the adapter holds this list reference.
                    personNames.clear();
                    personNames.addAll(cityPairEntry.getPeople());
                    personAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.iv_submit) {
            sendMatch();
        }
        if (view.getId() == R.id.btn_close) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog && dialog.getWindow() != null) {
            Window win = dialog.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            // The dim is applied with one setAttributes call, and the params are read again before
            // gravity and size are set in a second call.
            lp.dimAmount = 0.5f;
            win.setAttributes(lp);
            lp = win.getAttributes();

            lp.gravity = getGravity();
            lp.width = ScreenUtils.dpToPx(280);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            // Outside taps and back both do nothing; only the close button or a successful send
            // closes the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
    }

    /**
     * A single-choice grid over the shared name list. selectedPosition starts at 0, so the first
     * option is selected by default.
     */
    public class PersonListAdapter extends RecyclerView.Adapter<PersonListAdapter.ViewHolder>{

        private final Context context;
        private final List<String> data;
        private int selectedPosition = 0;

        public PersonListAdapter(Context context, List<String> data) {
            this.context = context;
            this.data = data;
        }

        /**
         * Returns the digits of the selected name, or "" when that position does not exist, such
         * as position 0 in an empty list.
         */
        public String getSelectedId() {
            try {
                return extractDigits(data.get(selectedPosition));
            }catch (Exception e){
                return "";
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            try{
                String content = data.get(position);
                holder.getContentView().setText(content);
                // Every bind sets both the selected state and the text color, so recycled holders
                // never keep the previous highlight.
                if(selectedPosition == position){
                    holder.getContentView().setSelected(true);
                    holder.getContentView().setTextColor(Color.parseColor("#FFFFFF"));
                }else{
                    holder.getContentView().setSelected(false);
                    holder.getContentView().setTextColor(Color.parseColor("#262628"));
                }
                holder.getContentView().setOnClickListener(v -> {
                    // All cells are rebound so that the previous selection clears.
                    selectedPosition = position;
                    notifyDataSetChanged();
                });

            }catch (Exception ignore){

            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_city_pair_person,
                    parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{

            private final TextView contentTv;

            public ViewHolder(View view) {
                super(view);
                contentTv = view.findViewById(R.id.tv_content);
            }

            public TextView getContentView() {
                return contentTv;
            }

        }

    }

}
