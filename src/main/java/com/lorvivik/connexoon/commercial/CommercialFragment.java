/*
 * Base for the commercial pages; holds the shared static logo resource.
 */
package com.lorvivik.connexoon.commercial;

import androidx.fragment.app.Fragment;

public class CommercialFragment extends Fragment {

	public static int logoRes = -1;

}
