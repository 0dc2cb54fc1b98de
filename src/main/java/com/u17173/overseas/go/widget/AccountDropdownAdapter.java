/*
 * Backs an account auto-complete dropdown with two lists. mAccountsFilter holds every saved
 * account and is the list each filter run searches. mAccounts holds the rows currently shown and
 * is replaced by the filter's results. Pressing a row's delete button tells the callback and
 * removes the name from both lists, so it leaves the display and later searches.
 */
package com.u17173.overseas.go.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.u17173.overseas.go.util.ResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountDropdownAdapter extends BaseAdapter implements Filterable {

    public List<String> mAccounts = new ArrayList<>();
    public List<String> mAccountsFilter = new ArrayList<>();
    public AFilter mAFilter;
    public DeleteDropdownAccountCallBack mCallBack;
    public int mItemLayoutId;

    /**
     * Both lists start as separate copies of the same array, and accounts must not be null because
     * its length is read.
     */
    public AccountDropdownAdapter(String[] accounts, int itemLayoutId, DeleteDropdownAccountCallBack callBack) {
        if (accounts.length > 0) {
            mAccountsFilter.addAll(Arrays.asList(accounts));
            mAccounts.addAll(Arrays.asList(accounts));
        }
        this.mItemLayoutId = itemLayoutId;
        this.mCallBack = callBack;
    }

    @Override
    public int getCount() {
        return mAccounts.size();
    }

    @Override
    public Filter getFilter() {
        // One filter instance is created the first time it is asked for and is reused afterwards.
        if (mAFilter == null) {
            mAFilter = new AFilter();
        }
        return mAFilter;
    }

    @Override
    public String getItem(int position) {
        return mAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        final Context context = parent.getContext();

        // A row is inflated once and its views are cached in a ViewHolder tag, so recycled rows
        // skip findViewById. The view ids are looked up by name through ResUtil.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, null);
            viewHolder.tvAccount = convertView.findViewById(ResUtil.getId(context, "tvAccountName"));
            viewHolder.ivDelete = convertView.findViewById(ResUtil.getId(context, "btnAccountDelete"));
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvAccount.setText(mAccounts.get(position));
        // The listener is set again on every getView call, so a recycled row deletes the account
        // at the position it was last bound to.
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read when the click happens. remove(Object) deletes only the first
                // match in each list, so with duplicate names one copy goes per click.
                String account = mAccounts.get(position);
                if (mCallBack != null) {
                    mCallBack.delete(account);
                }
                mAccounts.remove(account);
                mAccountsFilter.remove(account);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public interface DeleteDropdownAccountCallBack {
        void delete(String account);
    }

    public class AFilter extends Filter {
        private AFilter() {
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            int n = mAccountsFilter.size();
            List<String> founded = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                String suggestion = mAccountsFilter.get(i);
                // Matching is a case-insensitive substring test: typing "AN" keeps "joanna" and
                // "Andy". A null constraint keeps every non-null account.
                if (suggestion != null && (constraint == null || suggestion.toLowerCase().contains(constraint.toString().toLowerCase()))) {
                    founded.add(suggestion);
                }
            }
            results.values = founded;
            results.count = founded.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            if (results.count > 0) {
                // When something matches, the shown list becomes the result list itself. When
                // nothing matches, the old list stays and the view is only told its data is
                // invalid.
                mAccounts = ((ArrayList) (results.values));
                notifyDataSetChanged();
            }
            else {
                notifyDataSetInvalidated();
            }
        }
    }

    public static class ViewHolder {
        public TextView tvAccount;
        public ImageView ivDelete;
    }

}
