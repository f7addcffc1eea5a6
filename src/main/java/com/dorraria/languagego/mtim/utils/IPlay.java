package com.dorraria.languagego.mtim.utils;

/**
 * 播放控制接口
 */
public interface IPlay
{
    /**
     * Lies outside the state codes 0 to 4, so it cannot be mistaken for a value returned by
     * getState.
     */
    int MEDIA_ERROR_ILLEGAL_STATE = 10000; //表示播放器状态错误

    /**
     * State codes in the order a player moves through them; getState returns one of these.
     */
    int IDLE = 0;

    int INITIALIZED = 1;

    int PREPARING = 2;

    int PREPARED = 3;

    int RUNNING = 4;

    void addPlayListener(IPlayerListener listener);

    void removePlayListener(IPlayerListener listener);

    /**
     * 开启播放器
     * @param playPath 文件路径
     */
    void play(String playPath);

    /**
     * 开启播放器
     * @param playPath 文件路径
     */
    void play(String playPath, int callingId);

    /**
     * 播放是否支持定位
     * @return true if supported
     */
    boolean isSupportSeekTo();

    /**
     * 设置播放的开始位置
     * @param msec seek to the position
     */
    void seekTo(int msec);

    /**
     * 获取播放的总时长。
     * @return 毫秒总数
     */
    int getDuration();

    /**
     * 恢复播放
     */
    void resume();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 停止播放
     */
    void stop();

    /**
     * 播放器是否处于播放状态
     */
    boolean isPlaying();

    /**
     * 获取当前播放时长
     * @return 毫秒
     */
    int getCurrentPosition();

    /**
     * 获取正在播放的文件路径
     * @return 文件路径
     */
    String getPlayPath();

    /**
     * 播放器当前状态
     * @see IPlay#IDLE
     * @see IPlay#INITIALIZED
     * @see IPlay#PREPARING
     * @see IPlay#PREPARED
     * @see IPlay#RUNNING
     */
    int getState();

    /**
     * Every callback carries the play path, so a listener shared across files can tell which file
     * the event refers to.
     */
    interface IPlayerListener
    {
        void onPreparing(String playPath);

        void onPrepared(String playPath);

        void onPlay(String playPath);

        void onComplete(String playPath);

        void onError(String playPath, int what, int extra);

        void onPause(String playPath);

        void onStopped(String playPath);
    }
}
