package app.channel.result;

/**
 * The channel info read from an APK: valid when it is not empty and no error occurred.
 */
public class ChannelReadResult {
    public Exception error;
    private final String channelInfo;

    public ChannelReadResult(String channelInfo, Exception error) {
        this.channelInfo = channelInfo;
        this.error = error;
    }

    public boolean isValid() {
        return error == null && !channelInfo.isEmpty();
    }

    public String getChannelInfo() {
        return channelInfo;
    }
}
