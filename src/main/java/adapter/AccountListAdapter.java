/*
 * The account rows of the account and security screen: name and id of each account, "当前账号" on
 * the signed-in one, a tap on another asks to switch to it, and a sub-account's "注销" asks to
 * delete it.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eltalin.base.network.entity.user.AccountEntry;
import com.eltalin.mine.R;

import java.util.List;

import fj.ItemAdapter;
import fj.ItemViewHolder;

public class AccountListAdapter extends ItemAdapter<AccountEntry.AccountEntryInner, AccountListAdapter.AccountViewHolder> {
    public interface OnAccountActionListener {
        void onSwitchAccount(int position);

        void onLogoff(AccountEntry.AccountEntryInner accountEntry, int position);
    }

    public static class AccountViewHolder extends ItemViewHolder {
        final TextView name;
        final TextView uid;
        final TextView state;
        final TextView logoff;

        AccountViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_account_name);
            uid = itemView.findViewById(R.id.tv_account_uid);
            state = itemView.findViewById(R.id.tv_account_state);
            logoff = itemView.findViewById(R.id.tv_account_logoff);
        }
    }

    private OnAccountActionListener actionListener;

    public void setActionListener(OnAccountActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public List<AccountEntry.AccountEntryInner> getAccounts() {
        return data;
    }

    /** Only the main account, while signed in, may add sub-accounts (and change phone or password). */
    public boolean canAddChild() {
        for (AccountEntry.AccountEntryInner account : data) {
            if (account.loginStatus) {
                return account.mainAccount;
            }
        }
        return false;
    }

    @Override
    public View createView(Context context, int position) {
        return LayoutInflater.from(context).inflate(R.layout.item_mine_account, null);
    }

    @Override
    public AccountViewHolder getViewHolder(View view, int position) {
        return new AccountViewHolder(view);
    }

    @Override
    public void bindView(Context context, AccountViewHolder holder, View view, int position) {
        AccountEntry.AccountEntryInner account = getItem(position);
        holder.name.setText(account.nickname);
        holder.uid.setText("ID:" + account.uid);
        holder.state.setText(account.loginStatus ? "当前账号" : "切换");
        holder.logoff.setVisibility(account.mainAccount || account.loginStatus ? View.GONE : View.VISIBLE);
        view.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onSwitchAccount(position);
            }
        });
        holder.logoff.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onLogoff(account, position);
            }
        });
    }
}
