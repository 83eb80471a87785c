// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner): makes a Holder per page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator {
    Holder createHolder();
}
