/*
 * Base for the IO key settings steps: the SystemIoType given at construction selects index 0, 1 or
 * 2 (SEND, GENERATE, RECEIVE), and the helpers use that index to pick a title, text or image from
 * three-entry arrays, with strings fetched through ConnexoonCompatabilityHelper.
 */
package com.lorvivik.connexoon.fragments.settings;

import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivik.connexoon.ConnexoonCompatabilityHelper;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.fragments.ConnexoonFragment;

public abstract class ConnexoonSettingsFragment extends ConnexoonFragment
{
    /**
     * Ordered to match getPosition: give for SEND, generate for GENERATE, receive for RECEIVE.
     */
    private static final int[] titles =
            {
                    R.string.config_protocol_io_workflow_js_iocompliance_title_give,
                    R.string.config_protocol_io_workflow_js_iocompliance_title_generate,
                    R.string.config_protocol_io_workflow_js_iocompliance_title_receive,
            };

    protected CEnums.SystemIoType mType;

    public ConnexoonSettingsFragment(CEnums.SystemIoType type)
    {
        super();

        mType = type;

    }

    public void setSettingFragmentTitle(TextView title)
    {
        title.setText(ConnexoonCompatabilityHelper.getCompatibleString(titles[getPosition()]));
    }

    /**
     * Callers pass arrays laid out like titles, one entry per index.
     */
    public void setTextForCollection(int[] array, TextView text)
    {
        String s = ConnexoonCompatabilityHelper.getCompatibleString(array[getPosition()]);
        text.setText(s);
    }

    public void setImageResForCollection(int[] array, ImageView image)
    {
        image.setImageResource(array[getPosition()]);
    }

    /**
     * Any other type leaves -1, which makes each array lookup above throw
     * ArrayIndexOutOfBoundsException.
     */
    private int getPosition()
    {
        int pos = -1;

        switch (mType)
        {
            case SEND:
                pos = 0;
                break;

            case GENERATE:
                pos = 1;
                break;

            case RECEIVE:
                pos = 2;
                break;
        }

        return pos;
    }
}
