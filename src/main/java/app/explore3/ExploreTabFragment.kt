package app.explore3

import androidx.fragment.app.Fragment

/**
 * Stand-in so that the My coins tab's pager (MyCoinsTabsAdapter) builds in this branch: the real page, the explore feed (job 11),
 * comes with helper "searchx"'s branch (src/pending/java holds it), which replaces this file at merge.
 */
class ExploreTabFragment : Fragment()
