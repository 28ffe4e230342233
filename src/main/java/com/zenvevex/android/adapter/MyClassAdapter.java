/*
 * Shows a list of AddClass entries as rows with the grade and class name and the class code. Each
 * bind attaches a fresh OnCopyListener to both the copy label and the whole row. The listener
 * branches on the clicked view's id. The copy label puts the code on the clipboard, shows a toast
 * and closes the host activity. The row opens StudentActivity with the entry. The clipboard
 * service is fetched once in the constructor and shared by every listener.
 */
package com.zenvevex.android.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevex.android.R;
import com.zenvevex.android.StudentActivity;
import com.zenvevex.android.entity.AddClass;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.List;

public class MyClassAdapter extends RecyclerView.Adapter<MyClassAdapter.ViewHolder> {

    private Activity activity;
    private List<AddClass> results;
    /**
     * Looked up once from the activity and reused by every OnCopyListener, so one row's listeners
     * do not each fetch the service.
     */
    private final ClipboardManager clipboard;

    public MyClassAdapter(Activity activity, List<AddClass> results) {
        this.activity = activity;
        this.results = results;
        clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public MyClassAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyClassAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_class, parent, false));
    }

    @Override
    public void onBindViewHolder(MyClassAdapter.ViewHolder holder, int position) {
        AddClass result = results.get(position);
        // Grade and class names are joined with no separator, for example grade "A" and class "B"
        // show as "AB".
        holder.tvGradeClass.setText(String.format("%s%s", result.grade.name, result.team_class.name));
        // The code is passed as the format argument of the class_code string resource.
        holder.tvClassCode.setText(activity.getString(R.string.class_code,result.code));
        // The same listener class serves both views; onClick tells them apart by id, so ids other
        // than the two handled ones do nothing.
        holder.tvCopy.setOnClickListener(new OnCopyListener(result));
        holder.lnRootView.setOnClickListener(new OnCopyListener(result));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.lnRootView)
        LinearLayout lnRootView;
        @BindView(R.id.tvGradeClass)
        TextView tvGradeClass;
        @BindView(R.id.tvClassCode)
        TextView tvClassCode;
        @BindView(R.id.tvCopy)
        TextView tvCopy;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private class OnCopyListener implements View.OnClickListener {

        private AddClass addClass;

        OnCopyListener(AddClass addClass) {
            this.addClass = addClass;
        }


        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tvCopy:
                    // The clip text is the class code alone; "copy" is only the clip's label.
                    ClipData clip = ClipData.newPlainText("copy", addClass.code);
                    clipboard.setPrimaryClip(clip);
                    ToastUtil.show(R.string.toast_copy_success);
                    // Closes the list screen right after a successful copy.
                    activity.finish();
                    break;
                case R.id.lnRootView:
                    // Uses the clicked view's context, not the activity field, to start the next
                    // screen.
                    Intent intent = new Intent(view.getContext(), StudentActivity.class);
                    // The whole AddClass entry goes in the extra "addClass", which StudentActivity
                    // must read under the same key.
                    intent.putExtra("addClass", addClass);
                    view.getContext().startActivity(intent);
                    break;
            }
        }
    }
}
