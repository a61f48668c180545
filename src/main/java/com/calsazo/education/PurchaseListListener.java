package com.calsazo.education;

import com.calsazo.education.fragment.CoursewareRefreshListener;

/** A pull on the purchase list loads the user's courseware orders again. */
final class PurchaseListListener extends CoursewareRefreshListener {
    PurchaseListListener(CoursewarePurchaseListFragment fragment) {
        super(fragment, "purchase");
    }
}
