/*
 * Builds a chat input bar in code. One row holds a voice/keyboard toggle, a text box or
 * hold-to-talk button sharing one weighted slot, and a "+" button that becomes 发送 while there is
 * text. Beneath it sits a hidden row of camera and gallery buttons. Text, picture actions and
 * finished voice notes go out through OnActionListener. Pressing the hold button starts a new
 * MediaRecorderHelper on a fresh file. Releasing sends the note unless the finger was last above
 * the button, and a cancelled gesture discards it.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerix.seller.utils.MediaRecorderHelper;
import com.bramerix.service.utils.FileUtils;
import com.bramerix.service.utils.MeasureUtils;

import java.io.File;

/**
 * Chat input bar: a text box with a send button, a hold-to-talk button for voice notes and a "+"
 * panel for pictures (action 2 camera, action 3 gallery). While a voice note records,
 * panelContainer (set by the activity) is shown and panelIcon follows the volume level 0-4;
 * sliding the finger up off the button cancels the note.
 */
public class ChatInputView extends LinearLayout {
    /**
     * Both fields are assigned by the host. Each use checks for null, so the bar also works
     * without the recording overlay.
     */
    public View panelContainer;
    public ImageView panelIcon;

    private OnActionListener onActionListener;
    private MediaRecorderHelper mediaRecorder;

    private final EditText textInput;
    private final TextView voiceToggle;
    private final TextView holdButton;
    private final TextView sendButton;
    private final TextView moreButton;
    private final View morePanel;
    /**
     * True while the finger is above the hold button. It is reset to false on each startRecording
     * and read on ACTION_UP.
     */
    private boolean cancelRecording;

    public interface OnActionListener {
        void onSendText(String text);

        void onActionSelected(int action);

        void onSendAudio(File audioFile, long duration);
    }

    public ChatInputView(Context context) {
        this(context, null);
    }

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F5F5F5"));
        int padding = MeasureUtils.dpToPx(getContext(), 6);

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        inputRow.setPadding(padding, padding, padding, padding);
        addView(inputRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        voiceToggle = createButton(context, "语音");
        inputRow.addView(voiceToggle);

        textInput = new EditText(context);
        textInput.setMaxLines(4);
        textInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The text box and the hold button each take weight 1 of the row's spare width.
        // voiceToggle keeps only one of them visible, so the visible one fills the slot.
        inputRow.addView(textInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        holdButton = createButton(context, "按住 说话");
        holdButton.setGravity(Gravity.CENTER);
        holdButton.setBackgroundColor(Color.WHITE);
        holdButton.setVisibility(GONE);
        inputRow.addView(holdButton, new LayoutParams(0, MeasureUtils.dpToPx(getContext(), 40), 1));

        moreButton = createButton(context, "+");
        inputRow.addView(moreButton);

        sendButton = createButton(context, "发送");
        sendButton.setVisibility(GONE);
        inputRow.addView(sendButton);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(HORIZONTAL);
        panel.setPadding(padding, padding, padding, padding);
        panel.setVisibility(GONE);
        TextView cameraButton = createButton(context, "拍照");
        TextView galleryButton = createButton(context, "相册");
        panel.addView(cameraButton);
        panel.addView(galleryButton);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        morePanel = panel;

        // The send button replaces "+" while there is text to send.
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing "a" shows 发送 and hides "+"; deleting back to empty brings
                // "+" back.
                boolean hasText = s.length() > 0;
                sendButton.setVisibility(hasText ? VISIBLE : GONE);
                moreButton.setVisibility(hasText ? GONE : VISIBLE);
            }
        });
        textInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus closes the "+" panel, so the keyboard and the panel are not open
                // together.
                if (hasFocus) {
                    morePanel.setVisibility(GONE);
                }
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text is ignored, but other text is sent untrimmed, as typed. The
                // box is cleared before the listener runs.
                String text = textInput.getText().toString();
                if (TextUtils.isEmpty(text.trim())) {
                    return;
                }
                textInput.setText("");
                if (onActionListener != null) {
                    onActionListener.onSendText(text);
                }
            }
        });
        voiceToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next mode is read from the hold button's visibility. collapse() closes the
                // panel and keyboard in both directions.
                boolean toVoice = holdButton.getVisibility() != VISIBLE;
                collapse();
                holdButton.setVisibility(toVoice ? VISIBLE : GONE);
                textInput.setVisibility(toVoice ? GONE : VISIBLE);
                voiceToggle.setText(toVoice ? "键盘" : "语音");
                if (toVoice) {
                    sendButton.setVisibility(GONE);
                    moreButton.setVisibility(VISIBLE);
                } else if (textInput.length() > 0) {
                    sendButton.setVisibility(VISIBLE);
                    moreButton.setVisibility(GONE);
                }
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the panel toggles, so the two never show together.
                boolean show = morePanel.getVisibility() != VISIBLE;
                hideSoftInput();
                morePanel.setVisibility(show ? VISIBLE : GONE);
            }
        });
        cameraButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both picture buttons close the panel and keyboard before reporting their action
                // number.
                collapse();
                if (onActionListener != null) {
                    onActionListener.onActionSelected(2);
                }
            }
        });
        galleryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
                if (onActionListener != null) {
                    onActionListener.onActionSelected(3);
                }
            }
        });
        holdButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    // Consuming ACTION_DOWN makes the rest of the gesture, moves and release, come
                    // to this listener.
                    case MotionEvent.ACTION_DOWN:
                        startRecording();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Above the button means cancel.
                        boolean cancel = event.getY() < 0;
                        if (cancel != cancelRecording) {
                            cancelRecording = cancel;
                            holdButton.setText(cancel ? "松开手指，取消发送" : "松开 发送");
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        endRecording(!cancelRecording);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture, such as a parent taking over the touch, always
                        // discards the note.
                        endRecording(false);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public void setOnActionListener(OnActionListener listener) {
        this.onActionListener = listener;
    }

    /**
     * The recorder of the last voice note, or null before the first.
     */
    public MediaRecorderHelper getMediaRecorder() {
        return mediaRecorder;
    }

    /**
     * Hides the "+" panel and the soft keyboard.
     */
    public void collapse() {
        morePanel.setVisibility(GONE);
        hideSoftInput();
    }

    /**
     * Each press builds a new MediaRecorderHelper on a new file whose volume callbacks set
     * panelIcon's image level. startRecording() runs before the recorder itself starts. If either
     * throws, the recorder is released and nulled, the button text restored and a toast shown.
     * recordState is never set in that case, so the following endRecording does nothing.
     */
    final void startRecording() {
        cancelRecording = false;
        holdButton.setText("松开 发送");
        mediaRecorder = new MediaRecorderHelper(FileUtils.createVideoFile(getContext()),
                new MediaRecorderHelper.OnVolumeChangeListener() {
                    @Override
                    public void onVolumeChanged(int amplitude) {
                        if (panelIcon != null) {
                            panelIcon.setImageLevel(amplitude);
                        }
                    }
                });
        try {
            mediaRecorder.startRecording();
            mediaRecorder.recorder.start();
        } catch (RuntimeException e) {
            e.printStackTrace();
            mediaRecorder.recorder.release();
            mediaRecorder.recorder = null;
            holdButton.setText("按住 说话");
            Toast.makeText(getContext(), "无法录音", Toast.LENGTH_SHORT).show();
            return;
        }
        // endRecording acts only on state 3. Timing restarts from 0 for this note, and the volume
        // thread starts only once the recorder is running.
        mediaRecorder.recordState = 3;
        mediaRecorder.elapsedMillis = 0;
        mediaRecorder.volumeThread = mediaRecorder.new VolumeGetterThread((byte) 0);
        mediaRecorder.volumeThread.start();
        // The overlay shows only after recording has actually started.
        if (panelContainer != null) {
            panelContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Ends the note; send hands the file and its length in milliseconds to the listener.
     */
    final void endRecording(boolean send) {
        // The button text and overlay are reset first, even when no recording started.
        holdButton.setText("按住 说话");
        if (panelContainer != null) {
            panelContainer.setVisibility(GONE);
        }
        // With no recorder yet, or one whose start failed, there is nothing to finish or stop.
        if (mediaRecorder == null || mediaRecorder.recordState != 3) {
            return;
        }
        if (send) {
            long duration = mediaRecorder.elapsedMillis;
            File audioFile = mediaRecorder.finishRecording();
            if (onActionListener != null) {
                onActionListener.onSendAudio(audioFile, duration);
            }
        } else {
            // A discarded note is stopped, and the listener hears nothing of it.
            mediaRecorder.stopRecording();
        }
    }

    final void hideSoftInput() {
        // Clearing focus means the next tap on the box is a new focus gain, which the focus
        // listener uses to close the panel.
        textInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // If no input service is returned, only the focus is cleared.
        if (imm != null) {
            imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
        }
    }

    /**
     * Styles a TextView as a button, with 15sp dark grey text and 8dp padding; callers attach the
     * click handling.
     */
    private TextView createButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(Color.parseColor("#333333"));
        int padding = MeasureUtils.dpToPx(getContext(), 8);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

}
