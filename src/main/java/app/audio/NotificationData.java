/*
 * A plain holder of public fields for one read notification, with no logic of its own. In this
 * code buildHtml reads only its silent flag.
 */
package app.audio;

import android.graphics.Bitmap;

import java.util.HashMap;

public class NotificationData {

	public String packageName;
	public long timestamp;
	public String title;
	public String text;
	public String subText;
	public String bigText;
	public Bitmap largeIcon;
	public Bitmap smallIcon;
	public String replyKey;
	public String replyLabel;
	public HashMap extras;
	public String actionTitle;
	public String actionLabel;
	public String actionText;
	public String replyText;
	/**
	 * The only field with an explicit initial value.
	 */
	public boolean ongoing = false;
	public boolean silent;
	public int count;
	public double latitude;
	public double longitude;
	public double progress;
	public String eta;
	public String routeInfo;
	public String routeDistance;
	public double routeMeters;
	public double secondaryMeters;
	public String location;
	public String fullText;
	public String alertMode;
	public String alertDirection;
}
