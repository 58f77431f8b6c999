package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Pair;

/** "I have read and agree <A>, <B>": the agreements' titles linked to their pages. */
public final class AgreementTextBuilder {

    /** An agreement: its title and the page it opens. */
    public static final class AgreementInfo {
        public final String title;
        public final String url;

        public AgreementInfo(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }

    private AgreementTextBuilder() {
    }

    /** The linked text (null when no agreement has a page) and the same text plain. */
    public static Pair<Spanned, String> build(String prefix, String separator, AgreementInfo[] infos) {
        SpannableStringBuilder linked = new SpannableStringBuilder(prefix);
        StringBuilder plain = new StringBuilder(prefix);
        boolean anyLink = false;
        boolean anyTitle = false;
        for (int i = 0; i < infos.length; i++) {
            AgreementInfo info = infos[i];
            if (info == null) {
                continue;
            }
            if (anyTitle) {
                linked.append(separator);
                plain.append(separator);
            }
            anyTitle = true;
            int start = linked.length();
            linked.append(info.title);
            plain.append(info.title);
            if (!TextUtils.isEmpty(info.url)) {
                linked.setSpan(new URLSpan(info.url), start, linked.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                anyLink = true;
            }
        }
        return new Pair<Spanned, String>(anyLink ? linked : null, plain.toString());
    }
}
