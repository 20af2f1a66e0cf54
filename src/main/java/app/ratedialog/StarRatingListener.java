/*
 * Turns a tap on a star view into a rating: it reads the tapped view's resource entry name and
 * calls fillStars with the matching count.
 */
package app.ratedialog;

import android.view.View;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

public final class StarRatingListener implements View.OnClickListener {
    public final RatingDialog dialog;

    public StarRatingListener(RatingDialog ratingDialog) {
        this.dialog = ratingDialog;
    }

    @Override
    public final void onClick(View it) {
        RatingDialog ratingDialog = this.dialog;
        Intrinsics.checkNotNullParameter(ratingDialog, "this$0");
        // the clicked star is recognised by its resource entry name
        Regex regex = new Regex("id/(.*?)$");
        // getResourceName returns a full name such as pkg:id/iv_star_three, and the regex captures
        // the text after id/ up to the end, here iv_star_three. A view with no resource id makes
        // getResourceName throw Resources.NotFoundException, and a name without id/ fails the
        // not-null check on the match.
        String resourceName = ratingDialog.context.getResources().getResourceName(it.getId());
        Intrinsics.checkNotNullExpressionValue(resourceName, "context.resources.getResourceName(it.id)");
        Intrinsics.checkNotNullParameter(resourceName, "input");
        MatchResult matchResult = regex.find(resourceName, 0);
        Intrinsics.checkNotNull(matchResult);
        List<String> groupValues = matchResult.getGroupValues();
        Intrinsics.checkNotNull(groupValues);
        // The captured names iv_star_one through iv_star_five map to the counts 1 through 5; any
        // other name returns without calling fillStars.
        switch (groupValues.get(1)) {
            case "iv_star_five":
                ratingDialog.fillStars(5);
                return;
            case "iv_star_four":
                ratingDialog.fillStars(4);
                return;
            case "iv_star_one":
                ratingDialog.fillStars(1);
                return;
            case "iv_star_three":
                ratingDialog.fillStars(3);
                return;
            case "iv_star_two":
                ratingDialog.fillStars(2);
                return;
            default:
                return;
        }
    }
}
