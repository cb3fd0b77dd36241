/*
 * Shows attachment options as RecyclerView rows, each with a text label and an icon drawn as text,
 * and reports a tap on a row to the listener given at construction. The adapter keeps a reference
 * to the caller's list instead of copying it, so the item count and the bound rows follow whatever
 * that list holds. After changing the list, the caller has to notify the adapter.
 */
package com.quavodor.mnexperts.modules.experts.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.mnexperts.R;
import com.quavodor.mnexperts.modules.experts.model.data.AttachmentOption;

import java.util.ArrayList;
import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ViewHolder> {

    public interface AttachmentListener {
        void onAttachmentClicked(AttachmentOption attachmentOption);
    }

    /**
     * The constructor replaces this empty list with its argument, so passing null makes
     * getItemCount throw.
     */
    private List<AttachmentOption> attachmentOptions = new ArrayList<>();
    private AttachmentListener attachmentListener;

    public AttachmentAdapter(AttachmentListener attachmentListener,
                             List<AttachmentOption> attachmentOptions) {
        this.attachmentListener   = attachmentListener;
        this.attachmentOptions = attachmentOptions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final AttachmentOption attachmentOption = getItem(position);
        holder.text.setText(attachmentOption.getText());
        holder.tvIcon.setText(attachmentOption.getIcon());

        // A new listener is attached on every bind and captures this position's option, so a
        // recycled row reports the option it currently shows.
        holder.attachmentOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no listener, taps are ignored.
                if (attachmentListener != null)
                    attachmentListener.onAttachmentClicked(attachmentOption);

            }
        });
    }

    @Override
    public int getItemCount() {
        return this.attachmentOptions.size();
    }

    public AttachmentOption getItem(int position) {
        return attachmentOptions.get(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView tvIcon;
        final LinearLayout attachmentOption;
        ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            super(inflater.inflate(R.layout.fragment_attachment_list_dialog_item, parent, false));
            text = (TextView) itemView.findViewById(R.id.text);
            tvIcon = (TextView) itemView.findViewById(R.id.tvIcon);
            attachmentOption = (LinearLayout) itemView.findViewById(R.id.attachmentOption);
        }
    }
}
