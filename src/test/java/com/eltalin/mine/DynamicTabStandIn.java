package com.eltalin.mine;

import androidx.fragment.app.Fragment;

/**
 * Stands in for moduledynamic's PersonalDynamicFragment (/dinamic/PersonalDynamicFragment, not in the build yet)
 * on the profile page's moments tab, through src/test's dinamicbridge; delete both once that fragment compiles.
 */
public class DynamicTabStandIn extends Fragment {
}
