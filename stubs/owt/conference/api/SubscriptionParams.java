// Stand-in for the RTC engine's subscription parameters: the media and the largest size and rate.
package owt.conference.api;

public class SubscriptionParams {
    public boolean video = true;
    public boolean audio = true;
    public int width;
    public int height;
    public int frameRate;
}
