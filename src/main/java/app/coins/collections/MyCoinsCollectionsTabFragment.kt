package app.coins.collections

import androidx.fragment.app.Fragment

/**
 * Stand-in so that the My coins tab's pager (MyCoinsTabsAdapter) builds in this branch: the real page, the user's collections (job 9),
 * comes with helper "colls"'s branch (src/pending/java holds it), which replaces this file at merge.
 */
class MyCoinsCollectionsTabFragment : Fragment()
