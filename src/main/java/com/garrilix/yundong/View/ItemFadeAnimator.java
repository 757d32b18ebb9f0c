package com.garrilix.yundong.View;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the detection lists: new rows fade in (over the add duration the caller sets).
 */
public class ItemFadeAnimator extends DefaultItemAnimator {
}
