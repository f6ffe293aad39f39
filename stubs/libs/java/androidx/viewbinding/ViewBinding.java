// Stand-in for androidx.viewbinding:viewbinding (not served by any registry here): the one-method
// interface that the generated binding classes implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
