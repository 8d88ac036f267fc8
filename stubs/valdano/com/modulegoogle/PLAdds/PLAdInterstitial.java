// Stand-in for the AdMob interstitial module (an ad service is not rebuilt here): it shows no ad,
// and each display leaves a log line naming its ad unit.
package valdano.com.modulegoogle.PLAdds;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class PLAdInterstitial
{
    private final String ad_unit_id;

    public PLAdInterstitial(Context context, String ad_unit_id, Activity activity) {
        this.ad_unit_id = ad_unit_id;
    }

    public void displayInterstitial() {
        Log.i("PLAdInterstitial", "displayInterstitial " + ad_unit_id);
    }
}
