// Stand-in for Android-PickerView 4 (com.bigkoo.pickerview, not served): wires the custom layout's views.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
