/*
 * Wraps a single Android MediaPlayer to play one audio path at a time under audio focus, and
 * reports play, stop and error as int states to one listener. play requests focus, builds the
 * player on first use, then resets and prepares it asynchronously, and the prepared callback
 * starts playback. stop and a permanent focus loss give up focus and release the player, so the
 * next play builds a fresh one.
 */
package com.dallavan.baselib.widget.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;

public class MediaPlay implements OnBufferingUpdateListener, OnErrorListener{

	public static final int MEDIA_PLAY  = 1;
	public static final int MEDIA_STOP  = 2;
	public static final int MEDIA_ERROR = 3;

	/**
	 * Null until the first granted play, and null again after stop releases it.
	 */
	public MediaPlayer mediaPlayer;
	private Context mContext;
	private MusicPlayerInterface musicPlayerInterface;
	/**
	 * 音频管理（焦点）
	 */
	private AudioManager audioManager;

	public MediaPlay(Context context){
		mContext = context;
		audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * MediaPlay 播放监听
	 */
	public interface MusicPlayerInterface {
		void onStateChange(int state);
	}

	public void setMusicPlayerInterface(MusicPlayerInterface musicPlayerInterface) {
		this.musicPlayerInterface = musicPlayerInterface;
	}

	/**
	 * 设置播放的音频地址
	 * @param audioPath
	 */
	public void play(String audioPath) {
		if (audioPath == null) {
			return;
		}
		// If focus is refused, nothing plays and no state is reported.
		if (requestFocus()) {
			if (mediaPlayer == null) {
				initPlayer();
			}
			try {
				// Reset lets a player left over from a finished clip take a new data source.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(audioPath);
				mediaPlayer.prepareAsync();
				if (musicPlayerInterface != null) {
					// MEDIA_PLAY is reported as soon as asynchronous preparation begins, before
					// any sound starts.
					musicPlayerInterface.onStateChange(MEDIA_PLAY);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (musicPlayerInterface != null) {
					musicPlayerInterface.onStateChange(MEDIA_ERROR);
				}
			}
		}
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		audioManager.abandonAudioFocus(focusChangeListener);
		if (mediaPlayer == null) {
			return;
		}
		try {
			// reset() also stops a clip that is still preparing, where stop() would throw.
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			if(musicPlayerInterface != null){
				musicPlayerInterface.onStateChange(MEDIA_STOP);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (musicPlayerInterface != null){
				musicPlayerInterface.onStateChange(MEDIA_ERROR);
			}
		}
	}

	public boolean isPlaying(){
		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}

	public int getDutation(){
		// Returns 0 when no player exists or it is not currently playing, which includes while it
		// is preparing.
		return (mediaPlayer != null && mediaPlayer.isPlaying()) ? mediaPlayer.getDuration() :0;
	}

	/**
	 * 初始化player
	 */
	private void initPlayer(){
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Playback starts only here, once asynchronous preparation has finished.
					mediaPlayer.start();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 监听播放完成，或被打断
	 */
	private OnCompletionListener completionListener = new OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// Focus is given up here at a natural end; stop() also abandons focus.
			if (!mp.isLooping()) {
				audioManager.abandonAudioFocus(focusChangeListener);
				if(musicPlayerInterface != null){
					musicPlayerInterface.onStateChange(MEDIA_STOP);
				}
			}
		}
	};
	/**
	 * 监听播放错误
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if(musicPlayerInterface != null){
			musicPlayerInterface.onStateChange(MEDIA_ERROR);
		}
		// stop() then releases the player and reports MEDIA_STOP after the MEDIA_ERROR above;
		// returning true marks the error as handled, so no completion callback follows.
		stop();
		return true;
	}

	/**
	 * 监听缓存进度
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	/**
	 * 监听音频焦点
	 */
	AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
				case AudioManager.AUDIOFOCUS_GAIN:
					break;
				case AudioManager.AUDIOFOCUS_LOSS:
					// 永久丢失焦点(跟其他音乐app抢占焦点,同时只能听一首),如QQ音乐或其他播放器
					audioManager.abandonAudioFocus(focusChangeListener);
					stop();
					if (musicPlayerInterface != null) {
						musicPlayerInterface.onStateChange(MEDIA_STOP);
					}
					break;
				// Playback is left running on transient losses; only a permanent loss stops it.
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					// 短暂丢失焦点，这种情况是被其他应用申请了短暂的焦点，比如来电
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
					// 短暂丢失焦点，这种情况是被其他应用申请了短暂的焦点希望其他声音能够全部压低
					break;
				default:
					break;
			}
		}
	};
	/**
	 * 请求音频管理焦点
	 */
	private boolean requestFocus(){
		int state = audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		return state == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}
}
