/*
 * Places a phone call to the stored number by starting an ACTION_CALL intent whose data is a tel:
 * URI built from it.
 */
package lormelix.com.rifads.p65ftc.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CallMember {

    Context context;
    String mobile;

    public CallMember(Context context, String mobile) {
        this.context = context;
        this.mobile = mobile;
    }

    public void call() {
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
        // NEW_TASK lets the call start even when the stored context is not an activity, such as
        // the application context.
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(callIntent);
    }
}
