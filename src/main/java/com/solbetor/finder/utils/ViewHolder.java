/*
 * Caches a suggestion row's city and count text views in its tag.
 */
package com.solbetor.finder.utils;

import com.solbetor.finder.objects.StandardTextView;

final class ViewHolder {
    StandardTextView cityText;
    StandardTextView countText;
}
