/*
 * Builds the HTML page a watch shows for one notification, plus its separate fragments, from the
 * notification's texts, icon and the stored display preferences. buildHtml reads preferences and
 * WatchSettings to work out a line count, compact mode, widths, paddings and the height left for
 * the body. It then encodes the icon as base64 PNG, tinting it if needed, and fills fragment
 * strings. It joins them in an order set by flexPack and returns the whole page and every fragment
 * in one map. The colour helpers read integer colours from the static prefs, which buildHtml
 * reassigns on each call, and format them with the alpha byte dropped.
 */
package app.audio;

import strings.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;

import java.util.HashMap;
import java.util.Objects;

import calvovio.app.gears3navigation.NLService;
import calvovio.app.gears3navigation.R;

/**
 * Holds only static members, so it is used without creating an instance.
 */
public abstract class NotificationCard {

    public static String TAG_PREFIX = StringDecoder.decode(-123130084280465L);
    public static String TAG_SUFFIX = StringDecoder.decode(-136620576557201L);
    /**
     * Captured once at class load and may be null at that point. buildHtml refreshes it, and
     * formatColor falls back to its default colour while it stays null.
     */
    public static SharedPreferences prefs = NLService.prefs;

    /**
     * text and displayFormatStr must be non-null, since text.contains, text.matches and
     * displayFormatStr.equals are called on them. data is read only for its silent flag, and only
     * when an icon is tinted. The result is a raw HashMap filled by twelve puts: the full page
     * first, then each fragment.
     */
    public static HashMap buildHtml(Context context, Bitmap icon, String title, String text, String subText, String bigText, String actionText, String actionTitle, String replyText, NotificationData data) {
        HashMap map = new HashMap();
        text.contains(StringDecoder.decode(-96870654232721L));

        // The assignment inside the condition copies NLService.prefs again on every call. The
        // default shared preferences of context are used only when the service has none.
        if ((prefs = NLService.prefs) == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        boolean showTitle = prefs.getBoolean(StringDecoder.decode(-96896424036497L), true);
        String displayFormatStr = prefs.getString(StringDecoder.decode(-97012388153489L), StringDecoder.decode(-97119762335889L));
        boolean hideIcon = prefs.getBoolean(StringDecoder.decode(-97158417041553L), false);
        boolean compatibilityMode = prefs.getBoolean(StringDecoder.decode(-97274381158545L), false);
        boolean flexPack = prefs.getBoolean(StringDecoder.decode(-97390345275537L), false);
        String iconMode = prefs.getString(StringDecoder.decode(-97532079196305L), StringDecoder.decode(-97557849000081L));

        // The WatchSettings diagnostics are appended to the body text itself, so they are escaped
        // and laid out like any other text.
        if (compatibilityMode) {
            text += StringDecoder.decode(-97587913771153L) + WatchSettings.screenHeight + StringDecoder.decode(-97600798673041L) + WatchSettings.screenWidth + StringDecoder.decode(-97613683574929L) + WatchSettings.layoutMode + StringDecoder.decode(-97626568476817L) + WatchSettings.appVersion + StringDecoder.decode(-97639453378705L) + WatchSettings.lastCommand + StringDecoder.decode(-97652338280593L);
        }

        context.getResources().getString(R.string.arrival);

        // Starts at the full screen width. Only layout mode 1 narrows it below.
        int textAreaWidth = WatchSettings.screenWidth;

        StringDecoder.decode(-97678108084369L);

        // Number of extra lines shown beside the main text
        int lineCount;
        // Example: a format other than the excluded one, subText "Home" and showTitle true give 1
        // here, and then 2 after the title is counted.
        if (!displayFormatStr.equals(StringDecoder.decode(-97708172855441L)) && (subText != null) && !subText.isEmpty()) {
            lineCount = 1;
        } else {
            lineCount = 0;
        }

        // Can take lineCount to -1 when subText is missing and this format has no big text, action
        // text or action title. A true showTitle then brings it back to 0.
        if (displayFormatStr.equals(StringDecoder.decode(-97733942659217L)) && (bigText == null) & (actionText == null) && actionTitle == null) {
            lineCount--;
        }

        if (showTitle) {
            lineCount++;
        }

        boolean isCompact = false;

        // lineCount reaches 2 only when the subText branch set 1 and showTitle added 1. So subText
        // is non-null and non-empty at the replace call here.
        if ((lineCount >= 2) && WatchSettings.layoutMode == 0 && WatchSettings.screenWidth >= 320) {
            isCompact = true;
            subText = subText.replace(StringDecoder.decode(-97794072201361L), StringDecoder.decode(-97811252070545L)).replace(StringDecoder.decode(-97824136972433L), StringDecoder.decode(-97841316841617L));
        }

        // Compact mode merges the extra lines into one row. From here on the height arithmetic
        // counts a single line.
        if (isCompact && (lineCount > 1)) {
            lineCount = 1;
        }

        int textTopMargin = 0;
        int borderPadding = 0;
        // Layout mode 1 scales the text area to the screen. Example at 400×400: textTopMargin is
        // (int)12.22 = 12. With at most one line the width is 280 and the padding 60. With more
        // lines they are 320 and 40.
        if (WatchSettings.layoutMode == 1) {
            textTopMargin = (int) ((0.03055 * WatchSettings.screenHeight));
            if (lineCount <= 1) {
                textAreaWidth = (int) (0.7 * WatchSettings.screenWidth);
                borderPadding = (int) (0.15 * WatchSettings.screenHeight);
            } else {
                textAreaWidth = (int) (0.8 * WatchSettings.screenWidth);
                borderPadding = (int) (0.1 * WatchSettings.screenHeight);
            }
        }

        // Keeps the first 24 characters, cleaned by NavNotificationParser, and adds a fixed
        // suffix. This happens only when text has at least 26 characters, so a cut always removes
        // at least two characters.
        if ((WatchSettings.layoutMode == 1) && (lineCount == 3) && !(title == null || title.isEmpty()) && text.length() >= 26) {
            text = NavNotificationParser.cleanText(text.substring(0, 24)) + StringDecoder.decode(-97854201743505L);
        }

        String fontClass = WatchSettings.fontName;
        // Stays at this default when there is no icon. The icon fragment is then not built either.
        String iconB64 = StringDecoder.decode(-97871381612689L);
        // The icon mode chosen by preference decides between scaling to the topMargin size and the
        // full variant with a fixed size of 20.
        if (icon != null) {
            if (!iconMode.equals(StringDecoder.decode(-97875676579985L))) {
                icon = NavNotificationParser.scaleIcon(icon, WatchSettings.topMargin, true);
            } else {
                icon = NavNotificationParser.scaleIconFull(icon, 20, true, false);
            }

            // -1 and -2 mean no tint. Because -1 is also opaque white as an ARGB int, white itself
            // can never be chosen as a tint. A silent notification or the excluded icon mode also
            // skips tinting.
            int color = prefs.getInt(StringDecoder.decode(-97892856449169L), -1);

            if (color != -1 && color != -2 && !data.silent && !iconMode.equals(StringDecoder.decode(-97957280958609L))) {
                Paint p = new Paint();
                Bitmap b = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
                // SRC_ATOP keeps the icon's alpha and replaces its colour channels with the tint,
                // so the shape is filled in one flat colour. The copy is drawn into a fresh
                // ARGB_8888 bitmap of the same size.
                PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                Canvas c = new Canvas(b);
                p.setColorFilter(filter);
                c.drawBitmap(icon, 0, 0, p);
                iconB64 = NavNotificationParser.bitmapToBase64(b, Bitmap.CompressFormat.PNG, 100);
            } else {
                iconB64 = NavNotificationParser.bitmapToBase64(icon, Bitmap.CompressFormat.PNG, 100);
            }
        }

        // Line heights are small negative adjustments added to WatchSettings.lineSpacing. Compact
        // mode later sets both to -1, but only after containerHeight has been worked out with
        // these values.
        int titleLineHeight = -2;
        int textLineHeight = -2;
        if (WatchSettings.layoutMode == 0) {
            titleLineHeight = -2;
            textLineHeight = -2;
        } else if (lineCount == 3) {
            titleLineHeight = -4;
            textLineHeight = -1;
        } else {
            titleLineHeight = -2;
            textLineHeight = -1;
        }

        // String.matches must match the whole text, not just a part of it. The result decides
        // below whether lineOffset is added.
        boolean isPuncuated = text.matches(StringDecoder.decode(-97978755795089L));

        // Height left for the main text after icon, title and extra lines
        int containerHeight = WatchSettings.screenHeight;

        // The 4 extra pixels sit between the icon, drawn topMargin by topMargin, and the text.
        if (icon != null) {
            containerHeight = (containerHeight - WatchSettings.topMargin) - 4;
        }

        if (WatchSettings.layoutMode == 1) {
            containerHeight -= (int) (0.03055 * WatchSettings.screenHeight);
        }

        // A title takes leftMargin plus xOffset pixels of height.
        if (!(title == null || title.isEmpty())) {
            containerHeight -= (WatchSettings.leftMargin + WatchSettings.xOffset);
        }

        // Example in layout mode 0: screenHeight 360, icon with topMargin 60, giving 296. A title
        // with leftMargin 10 and xOffset 20 gives 266. lineCount 2, lineSpacing 30 and
        // titleLineHeight -2 give 266 − 56 = 210. A lineCount of -1 would add a line's height
        // instead of taking one away.
        if (WatchSettings.layoutMode == 0) {
            containerHeight = ((containerHeight - (lineCount * (WatchSettings.lineSpacing + titleLineHeight)))) + 0;
        } else if (lineCount == 0) {
            containerHeight = containerHeight - (WatchSettings.lineSpacing + titleLineHeight);
        } else {
            if (lineCount == 3)
                containerHeight = containerHeight - ((WatchSettings.lineSpacing + titleLineHeight) - 1) * lineCount;
            else
                containerHeight = containerHeight - (lineCount * (WatchSettings.lineSpacing + titleLineHeight));
        }

        int lineOffset = 0;

        // Non-matching text gets screenHeight/70 of offset, which is 5 on a 360-pixel screen.
        // Layout mode 1 without an icon replaces that with 6% of the height. In the example above
        // the 210 becomes 205.
        if (!isPuncuated) {
            lineOffset = (int) (WatchSettings.screenHeight / 70.0);
        }

        if ((icon == null) && (WatchSettings.layoutMode == 1))
            lineOffset = (int) (0.06 * WatchSettings.screenHeight);

        containerHeight -= lineOffset;

        String bodyHeight = StringDecoder.decode(-98146259519633L);
        // A height of zero or less keeps the default string and only logs the screen height. The
        // page is still built.
        if (containerHeight > 0) {
            bodyHeight = Integer.toString(containerHeight);
        } else {
            Log.i(StringDecoder.decode(-98232158865553L), StringDecoder.decode(-98318058211473L) + WatchSettings.screenHeight);
        }

        String titleMargin = StringDecoder.decode(-98442612263057L);
        // Titles of 7 or more characters get the alternative margin string.
        if ((title != null) && (title.length() >= 7))
            titleMargin = StringDecoder.decode(-98446907230353L);

        String titleColor = StringDecoder.decode(-98507036772497L);
        String summaryColor = StringDecoder.decode(-98558576380049L);
        String metaColor = StringDecoder.decode(-98562871347345L);
        String timeColor = StringDecoder.decode(-98567166314641L);


        // These blocks run in order and each one overwrites what it sets. When hideIcon, reply
        // text, subText and showTitle all hold, the last block decides all four colours.
        if (isCompact) {
            if (!displayFormatStr.equals(StringDecoder.decode(-98571461281937L)) && ((subText != null) && !subText.isEmpty()) && showTitle) {
                titleColor = StringDecoder.decode(-98597231085713L);
                metaColor = StringDecoder.decode(-98644475725969L);
                timeColor = StringDecoder.decode(-98696015333521L);
            }
            if (hideIcon && (replyText != null) && !replyText.isEmpty() && !displayFormatStr.equals(StringDecoder.decode(-98751849908369L)) && ((subText != null) && !subText.isEmpty())) {
                titleColor = StringDecoder.decode(-98777619712145L);
                summaryColor = StringDecoder.decode(-98824864352401L);
                metaColor = StringDecoder.decode(-98876403959953L);
            }

            if (hideIcon && (replyText != null) && !replyText.isEmpty() && showTitle) {
                titleColor = StringDecoder.decode(-98932238534801L);
                summaryColor = StringDecoder.decode(-98979483175057L);
                timeColor = StringDecoder.decode(-99031022782609L);
            }
            if (hideIcon && (replyText != null) && !replyText.isEmpty() && !displayFormatStr.equals(StringDecoder.decode(-99086857357457L)) && ((subText != null) && !subText.isEmpty()) && showTitle) {
                titleColor = StringDecoder.decode(-99112627161233L);
                summaryColor = StringDecoder.decode(-99168461736081L);
                metaColor = StringDecoder.decode(-99220001343633L);
                timeColor = StringDecoder.decode(-99271540951185L);
            }
            // These values reach only extraTag and timeTag, which are built after this point.
            titleLineHeight = -1;
            textLineHeight = -1;
        }

        // These are the defaults each fragment keeps when its condition below does not hold.
        // iconAttr is the fallback title fragment, iconCentered the fallback time fragment and
        // textCentered the start of the footer.
        String start = StringDecoder.decode(-99327375526033L);
        String end = StringDecoder.decode(-99331670493329L);
        String headerTag = StringDecoder.decode(-99335965460625L);
        String iconAttr = StringDecoder.decode(-99593663498385L);
        StringDecoder.decode(-99967325653137L);
        StringDecoder.decode(-99971620620433L);
        String iconTag = StringDecoder.decode(-99975915587729L);
        String replyTag = StringDecoder.decode(-100255088461969L);
        String extraTag = StringDecoder.decode(-100517081467025L);
        String iconCentered = StringDecoder.decode(-100770484537489L);
        String textCentered = StringDecoder.decode(-101032477542545L);

        // The default is opaque black. Masking with 0xffffff drops the alpha byte, so black
        // formats as 0.
        int bgColor = prefs.getInt(StringDecoder.decode(-101036772509841L), Color.BLACK);
        // Fixes the page to the watch's screen size and the stored background colour, with alpha
        // dropped by the mask.
        String htmlBody = start + StringDecoder.decode(-101071132248209L) + WatchSettings.screenWidth + StringDecoder.decode(-101328830285969L) + WatchSettings.screenHeight + StringDecoder.decode(-101522103814289L) + String.format(StringDecoder.decode(-101586528323729L), bgColor & 0xffffff) + StringDecoder.decode(-101612298127505L);

        // The icon fragment embeds the base64 PNG inline, sized by topMargin in both directions
        // and pushed down by textTopMargin.
        if (icon != null) {

            String iconHtml = StringDecoder.decode(-101629477996689L) + (StringDecoder.decode(-101633772963985L)) + (textTopMargin) + (StringDecoder.decode(-101857111263377L));

            iconHtml += (StringDecoder.decode(-101882881067153L)) + iconB64 + (StringDecoder.decode(-102076154595473L)) + WatchSettings.topMargin + (StringDecoder.decode(-102119104268433L)) + WatchSettings.topMargin + (StringDecoder.decode(-102153464006801L));

            headerTag = iconHtml + (StringDecoder.decode(-102166348908689L));
        }

        String titleHtml = iconAttr;
        // The title is HTML-escaped. The flexPack variant also inserts borderPadding twice, which
        // the plain variant leaves out.
        if (!(title == null || title.isEmpty())) {
            if (!flexPack) {
                titleHtml = (StringDecoder.decode(-102196413679761L)) + titleMargin + (StringDecoder.decode(-102312377796753L)) + WatchSettings.screenWidth + (StringDecoder.decode(-102376802306193L)) + WatchSettings.leftMargin + (StringDecoder.decode(-102424046946449L)) + WatchSettings.yOffset + (StringDecoder.decode(-102484176488593L)) + WatchSettings.xOffset + (StringDecoder.decode(-102707514787985L)) + Html.escapeHtml(title) + (StringDecoder.decode(-102771939297425L));
            } else {
                titleHtml = (StringDecoder.decode(-102849248708753L)) + titleMargin + (StringDecoder.decode(-102965212825745L)) + WatchSettings.screenWidth + (StringDecoder.decode(-103029637335185L)) + WatchSettings.leftMargin + (StringDecoder.decode(-103076881975441L)) + WatchSettings.yOffset + (StringDecoder.decode(-103137011517585L)) + WatchSettings.xOffset + (StringDecoder.decode(-103360349816977L)) + borderPadding + (StringDecoder.decode(-103433364261009L)) + borderPadding + (StringDecoder.decode(-103510673672337L)) + Html.escapeHtml(title) + (StringDecoder.decode(-103673882429585L));
            }
        }

        String textTag;
        // A flexPack card with a title uses the full screen width and no borderPadding. Every
        // other case uses textAreaWidth and borderPadding from the layout step. Both use the
        // bodyHeight and font worked out above.
        if (flexPack && !(title == null || title.isEmpty())) {
            textTag = (StringDecoder.decode(-105181415950481L)) + lineOffset + (StringDecoder.decode(-105602322745489L)) + WatchSettings.screenWidth + (StringDecoder.decode(-105713991895185L)) + bodyHeight + (StringDecoder.decode(-106371121891473L)) + WatchSettings.fontName + (StringDecoder.decode(-106431251433617L)) + Html.escapeHtml(text) + (StringDecoder.decode(-106474201106577L));
        } else {
            textTag = (StringDecoder.decode(-103751191840913L)) + borderPadding + (StringDecoder.decode(-103931580467345L)) + lineOffset + (StringDecoder.decode(-104172098635921L)) + textAreaWidth + (StringDecoder.decode(-104283767785617L)) + bodyHeight + (StringDecoder.decode(-104940897781905L)) + WatchSettings.fontName + (StringDecoder.decode(-105001027324049L)) + Html.escapeHtml(text) + (StringDecoder.decode(-105043976997009L));
        }

        String spacerTag = StringDecoder.decode(-106611640060049L);

        // With hideIcon set and reply text present, the icon slot becomes a small-text line in
        // summaryColor and the reply fragment is filled. That fragment reads
        // NLService.locationListener.speedText, so the listener must exist at this point.
        if (hideIcon && !(replyText == null || replyText.isEmpty())) {
            StringDecoder.decode(-107135626070161L);
            prefs.getInt(StringDecoder.decode(-107139921037457L), -1);

            iconTag = StringDecoder.decode(-107204345546897L) + summaryColor + (StringDecoder.decode(-107324604631185L)) + WatchSettings.smallTextSize + (StringDecoder.decode(-107371849271441L));

            replyTag = StringDecoder.decode(-114995416221841L) + summaryColor + (StringDecoder.decode(-115094200469649L)) + WatchSettings.smallTextSize + (StringDecoder.decode(-115141445109905L)) + Html.escapeHtml(replyText) + (StringDecoder.decode(-115652546218129L)) + WatchSettings.tinyTextSize + (StringDecoder.decode(-115755625433233L)) + NLService.locationListener.speedText + (StringDecoder.decode(-115798575106193L));
        }

        // The extra line is built only for formats other than the excluded one, and only when
        // subText is present.
        if (!(displayFormatStr.equals(StringDecoder.decode(-115858704648337L)) || (subText == null) || subText.isEmpty())) {

            String metaText = StringDecoder.decode(-115884474452113L);

            // This test comes first. For any format other than the one named here, a non-null
            // actionTitle wins over every format-specific branch below.
            if (!displayFormatStr.equals(StringDecoder.decode(-115888769419409L)) && (actionTitle != null)) {
                metaText = Html.escapeHtml(subText) + StringDecoder.decode(-115914539223185L) + Html.escapeHtml(actionTitle);
            } else if (displayFormatStr.equals(StringDecoder.decode(-115931719092369L))) {
                metaText = Html.escapeHtml(subText);
            } else if (displayFormatStr.equals(StringDecoder.decode(-115953193928849L))) {
                if (bigText != null) {
                    metaText = Html.escapeHtml(subText) + StringDecoder.decode(-115991848634513L) + Html.escapeHtml(bigText);
                } else {
                    metaText = Html.escapeHtml(subText);
                }
            } else if (displayFormatStr.equals(StringDecoder.decode(-116009028503697L))) {
                if (actionText != null) {
                    metaText = Html.escapeHtml(subText) + StringDecoder.decode(-116064863078545L) + Html.escapeHtml(actionText);
                } else {
                    metaText = Html.escapeHtml(subText);
                }
            } else if (displayFormatStr.equals(StringDecoder.decode(-116082042947729L))) {
                // When neither bigText nor actionText is present, metaText keeps its default.
                if ((bigText != null) & (actionText != null)) {
                    metaText = Html.escapeHtml(bigText) + StringDecoder.decode(-116142172489873L) + Html.escapeHtml(actionText);
                } else if (bigText != null) {
                    metaText = Html.escapeHtml(bigText);
                } else if (actionText != null) {
                    metaText = Html.escapeHtml(actionText);
                }
            } else if (displayFormatStr.equals(StringDecoder.decode(-116159352359057L))) {
                // This format calls replace on bigText and actionText; a missing one counts as
                // empty text.
                extraTag = StringDecoder.decode(-116236661770385L) + metaColor + (StringDecoder.decode(-116331151050897L)) + WatchSettings.smallTextSize + (StringDecoder.decode(-116378395691153L)) + titleColor + (StringDecoder.decode(-116502949742737L)) + titleLineHeight + (StringDecoder.decode(-116567374252177L)) + Html.escapeHtml(subText) + (StringDecoder.decode(-116842252159121L)) + Html.escapeHtml(Objects.toString(bigText, "").replace(StringDecoder.decode(-116850842093713L), (StringDecoder.decode(-116859432028305L)))) + (StringDecoder.decode(-116863726995601L)) + Html.escapeHtml(Objects.toString(actionText, "").replace((StringDecoder.decode(-116872316930193L)), (StringDecoder.decode(-116880906864785L)))) + (StringDecoder.decode(-116885201832081L));
            }

            // Text of one character or less gets no extra line. Note that a flexPack replacement
            // is not undone for the excluded format.
            if (!(displayFormatStr.equals(StringDecoder.decode(-116915266603153L)) || (metaText.length() <= 1))) {
                String metaUnit = StringDecoder.decode(-116941036406929L);
                // The font-size unit depends on the watch app version reported in WatchSettings.
                if (WatchSettings.appVersion >= 420)
                    metaUnit = StringDecoder.decode(-116945331374225L);
                else
                    metaUnit = StringDecoder.decode(-117005460916369L);

                // Keeps 23 characters of the already escaped text, less an entity cut in two, plus a
                // suffix.
                if (metaText.length() >= 24)
                    metaText = metaText.substring(0, 23).replaceAll("&[^;]*$", "") + StringDecoder.decode(-120338355538065L);
                // A logarithmic shrink capped at 0. A length of 16 gives −0.258·2.773+0.724 ≈
                // +0.009, capped to 0. A length of 20 gives ≈ −0.049. So only texts over 16
                // characters get a negative size.
                double fontSizeInDouble = (-0.258 * Math.log(metaText.length())) + 0.724;

                if (fontSizeInDouble > 0)
                    fontSizeInDouble = 0;
                extraTag = StringDecoder.decode(-120355535407249L) + metaColor + (StringDecoder.decode(-120450024687761L)) + WatchSettings.smallTextSize + (StringDecoder.decode(-120497269328017L)) + titleColor + (StringDecoder.decode(-120621823379601L)) + titleLineHeight + (StringDecoder.decode(-120686247889041L)) + fontSizeInDouble + (StringDecoder.decode(-120918176123025L)) + metaUnit + (StringDecoder.decode(-120943945926801L)) + metaText + (StringDecoder.decode(-120952535861393L));
            }
        }

        String timeTag = iconCentered;
        // Without a title the time slot keeps the iconCentered default.
        if (showTitle) {
            timeTag = StringDecoder.decode(-120982600632465L) + timeColor + (StringDecoder.decode(-121085679847569L)) + WatchSettings.smallTextSize + (StringDecoder.decode(-121132924487825L)) + titleColor + (StringDecoder.decode(-121257478539409L)) + textLineHeight + (StringDecoder.decode(-121321903048849L));
        }

        String footerTag = textCentered;
        footerTag += (StringDecoder.decode(-121545241348241L));



        footerTag += StringDecoder.decode(-121575306119313L);

        String fullHtml;
        // The two orders differ only in where the title sits: before the text normally, after it
        // in flexPack mode.
        if (!flexPack) {
            fullHtml = htmlBody + (end) + (headerTag) + (iconTag) + (replyTag) + (titleHtml) + (textTag) + (spacerTag) + (extraTag) + (timeTag) + footerTag;
        } else {
            fullHtml = htmlBody + (end) + (headerTag) + (iconTag) + (replyTag) + (textTag) + (titleHtml) + (spacerTag) + (extraTag) + (timeTag) + footerTag;
        }

        // Callers can take the whole page or rebuild it from the single fragments stored under the
        // other keys.
        map.put(StringDecoder.decode(-121605370890385L), fullHtml);
        map.put(StringDecoder.decode(-121626845726865L), htmlBody);
        map.put(StringDecoder.decode(-121644025596049L), end);
        map.put(StringDecoder.decode(-121678385334417L), headerTag);
        map.put(StringDecoder.decode(-121699860170897L), titleHtml);
        map.put(StringDecoder.decode(-121738514876561L), textTag);
        map.put(StringDecoder.decode(-121790054484113L), spacerTag);
        map.put(StringDecoder.decode(-121807234353297L), iconTag);
        map.put(StringDecoder.decode(-121850184026257L), replyTag);
        map.put(StringDecoder.decode(-121875953830033L), extraTag);
        map.put(StringDecoder.decode(-121893133699217L), timeTag);
        map.put(StringDecoder.decode(-121918903502993L), footerTag);

        return map;
    }

    /**
     * The colour key gets a fixed suffix and defaults to black. The formatted value is wrapped in
     * markup unless it equals a fixed string, in which case a fixed default is returned.
     */
    public static String wrapColorHtml(String color) {
        String fontColor = formatColor(color + StringDecoder.decode(-121996212914321L), Color.BLACK);
        String defaultColor = StringDecoder.decode(-122013392783505L);
        return (!fontColor.equals(StringDecoder.decode(-122017687750801L)) ? ((StringDecoder.decode(-122052047489169L)) + fontColor + (StringDecoder.decode(-122107882064017L))) : defaultColor);
    }

    /**
     * The preference key is the key with a fixed prefix. Masking with 0xffffff drops alpha, so -1
     * (opaque white) formats the same as 0xffffff. When prefs is null the default is formatted
     * instead.
     */
    public static String formatColor(String key, int defaultColor) {
        if (prefs != null)
            defaultColor = prefs.getInt(StringDecoder.decode(-121940378339473L) + key, defaultColor);

        return String.format((StringDecoder.decode(-121970443110545L)), defaultColor & 0xffffff);
    }

    /**
     * Three substrings of the key choose between two wrappers. A value equal to the fixed string
     * gives the fixed default instead.
     */
    public static String colorOrDefaultWhite(String key) {
        String fontcolor = formatColor(key + StringDecoder.decode(-122464364349585L), -1);
        String defaultColor = StringDecoder.decode(-122498724087953L);
        return (!fontcolor.equals(StringDecoder.decode(-122503019055249L)) ?
                (((key.contains(StringDecoder.decode(-122537378793617L)) || (key.contains(StringDecoder.decode(-122563148597393L))) || (key.contains(StringDecoder.decode(-122580328466577L)))) ? (StringDecoder.decode(-122606098270353L)) + fontcolor + (StringDecoder.decode(-122713472452753L)) : (StringDecoder.decode(-122726357354641L)) + fontcolor + (StringDecoder.decode(-122833731537041L)))) : defaultColor);
    }

    /**
     * Built like colorOrDefaultWhite, with its own suffix and wrappers. This one also passes -1 as
     * the default colour.
     */
    public static String colorOrDefaultBlack(String key) {
        String fontcolor = formatColor(key + StringDecoder.decode(-122116471998609L), -1);
        String defaultColor = StringDecoder.decode(-122150831736977L);
        return (!fontcolor.equals(StringDecoder.decode(-122155126704273L)) ?
                (((key.contains(StringDecoder.decode(-122189486442641L)) || (key.contains(StringDecoder.decode(-122215256246417L))) || (key.contains(StringDecoder.decode(-122232436115601L)))) ? (StringDecoder.decode(-122258205919377L)) + fontcolor + (StringDecoder.decode(-122352695199889L)) : (StringDecoder.decode(-122361285134481L)) + fontcolor + (StringDecoder.decode(-122455774414993L)))) : defaultColor);
    }
}
