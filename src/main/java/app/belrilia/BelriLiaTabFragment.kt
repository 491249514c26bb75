package app.belrilia

import androidx.fragment.app.Fragment

/**
 * Stand-in so that the My coins tab's pager (MyCoinsTabsAdapter) builds in this branch: the real page, the identification history (job 6),
 * comes with helper "ident"'s branch (src/pending/java holds it), which replaces this file at merge.
 */
class BelriLiaTabFragment : Fragment()
