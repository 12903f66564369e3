package com.bramerix.seller.views;

import android.view.View;

/**
 * Forwards a click to the owning view's item listener; does nothing when none is set.
 */
public class ChatContentView$1 implements View.OnClickListener {
    final ChatContentView chatContentView;
    final int position;

    public ChatContentView$1(ChatContentView chatContentView, int position) {
        super();
        this.chatContentView = chatContentView;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(chatContentView.onItemClickListener != null) {
            chatContentView.onItemClickListener.onItemClick();
        }
    }
}
