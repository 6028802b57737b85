/*
 * A chat-style voice-message bar that plays one audio URL through its own MediaPlay instance and
 * swaps a static icon for a frame animation while audio plays. The audioType attribute picks a
 * left or right layout once, at construction. setAudioUrl must then be called to wire the click
 * and state listeners before taps do anything. Taps on the voice layout toggle play and stop, and
 * MediaPlay's state callbacks, not the tap itself, drive the icon and animation.
 */
package com.dallavan.baselib.widget.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallavan.baselib.R;

public class AudioPlayButton extends FrameLayout {
    //左侧语音条
    protected static final int VIEW_TYPE_LEFT = 1;
    //右侧语音条
    protected static final int VIEW_TYPE_RIGHT = 2;

    private ImageView audioImage;
    private ImageView audioAnim;

    private TextView tvTimeLength;
    private int time;
    private RelativeLayout voiceLayout;

    /**
     * Read from the anim view's background on each startAnim, so that background must be an
     * AnimationDrawable or the cast fails.
     */
    private AnimationDrawable animation;
    /**
     * 控件显示模式
     */
    private int viewType = VIEW_TYPE_LEFT;

    private MediaPlay mediaPlay;

    private Context mContext;

    private String mUrl;

    public AudioPlayButton(Context context) {
        this(context, null);
    }

    public AudioPlayButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mediaPlay = new MediaPlay(mContext);
        // Must run before inflation, because the attribute value read here decides which layout is
        // inflated below; any value other than 1 gives the right layout.
        setCustomAttributes(attrs);

        View root = null;
        if (viewType == VIEW_TYPE_LEFT) {
            root = LayoutInflater.from(getContext()).inflate(R.layout.audio_play_view_left, this);
        } else {
            root = LayoutInflater.from(getContext()).inflate(R.layout.audio_play_view_right, this);
        }
        audioImage = root.findViewById(R.id.iv_voice_image);
        audioAnim = root.findViewById(R.id.iv_voice_image_anim);
        tvTimeLength = root.findViewById(R.id.chat_tv_voice_len);
        voiceLayout = root.findViewById(R.id.voice_layout);
    }

    private void setCustomAttributes(AttributeSet attributeSet) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attributeSet, R.styleable.baseAudioPlay);
        viewType = typedArray.getInt(R.styleable.baseAudioPlay_audioType, VIEW_TYPE_LEFT);
    }

    public void setAudioUrl(String url, int seconds) {
        mUrl = url;
        time = seconds;
        setListener();
        updateTimetext(time);
        // Stops any earlier clip and, when a player exists, the MEDIA_STOP callback restores the
        // static icon, so a reused button starts idle.
        stop();
    }

    private void updateTimetext(int time) {
        if (time == 0) {
            tvTimeLength.setText("");
        } else {
            // Shows the seconds followed by a double-quote mark, e.g. 12 shows 12", while zero
            // shows nothing.
            tvTimeLength.setText(time + "\"");
        }
    }

    private void setListener() {
        voiceLayout.setOnClickListener(onClickListener);
        mediaPlay.setMusicPlayerInterface(musicPlayerInterface);
    }

    private OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.voice_layout) {
                // isplaying is false while a clip is still preparing, so a tap in that window
                // starts the clip again rather than stopping it.
                if (isplaying()) {
                    stop();
                } else {
                    play();
                }
            }

        }
    };

    public void play() {
        mediaPlay.play(mUrl);
    }

    public void stop() {
        mediaPlay.stop();
    }

    public boolean isplaying() {
        return mediaPlay.isPlaying();
    }

    private void setPlayState() {
        startAnim();
    }

    private void setPauseState() {
        stopAnim();
    }

    public void startAnim() {
        animation = (AnimationDrawable) audioAnim.getBackground();
        audioAnim.setVisibility(VISIBLE);
        audioImage.setVisibility(GONE);
        animation.start();
    }

    public void stopAnim() {
        // Hiding the animated view and showing the static icon again is what returns the button to
        // its idle look.
        audioAnim.clearAnimation();
        audioAnim.setVisibility(GONE);
        audioImage.setVisibility(VISIBLE);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Leaving the screen or hiding the window stops playback and releases the player.
        if (visibility != View.VISIBLE) {
            stop();
        }
    }

    private MediaPlay.MusicPlayerInterface musicPlayerInterface = new MediaPlay.MusicPlayerInterface() {
        @Override
        public void onStateChange(int state) {
            if (state == MediaPlay.MEDIA_PLAY) {
                setPlayState();
            } else if (state == MediaPlay.MEDIA_STOP) {
                setPauseState();
            } else if (state == MediaPlay.MEDIA_ERROR) {
                setPauseState();
                Toast.makeText(mContext.getApplicationContext(),"播放错误",Toast.LENGTH_SHORT).show();
            }
        }
    };
}
