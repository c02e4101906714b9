/*
 * Common single-screen step for the key settings flow. It inflates a layout with title, step
 * number, image, text and two buttons, then fills them in onActivityCreated from the image and
 * description arrays at the type's index. OK is routed to the abstract onOkPressed and cancel to
 * onCancelPressed, which by default pops one entry immediately. Subclasses adjust the buttons
 * through the getters after calling super.onActivityCreated.
 */
package com.lorvivik.connexoon.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.enums.CEnums;

public abstract class SettingsAlphaFragment extends ConnexoonSettingsFragment implements View.OnClickListener
{
    private TextView mTitle;
    private TextView mStep;
    private ImageView mImage;
    private TextView mText;

    private Button mOk;
    private Button mCancel;

    private int stepNumber = -1;
    private int[] images;
    private int[] descriptions;

    public SettingsAlphaFragment(CEnums.SystemIoType type, int[] anImages, int[] textIds, int step)
    {
        super(type);

        images = anImages;
        descriptions = textIds;
        stepNumber = step;
    }

    /**
     * The type argument is not stored; mType keeps the value from construction.
     */
    public void setParameters(CEnums.SystemIoType type, int[] anImages, int[] textIds, int step)
    {
        images = anImages;
        descriptions = textIds;
        stepNumber = step;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_settings_steptwo_alpha, container, false);
        mTitle = (TextView) rootView.findViewById(R.id.title);
        mStep = (TextView) rootView.findViewById(R.id.stepnumber);
        mImage = (ImageView) rootView.findViewById(R.id.image);
        mText = (TextView) rootView.findViewById(R.id.text);
        mOk = (Button) rootView.findViewById(R.id.ok);
        mCancel = (Button) rootView.findViewById(R.id.cancel);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Listeners and content are set here, once the views from onCreateView exist.
        mOk.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        setSettingFragmentTitle(mTitle);
        setImageResForCollection(images, mImage);
        setTextForCollection(descriptions, mText);

        // Shown as plain text, e.g. step 3 displays "3".
        mStep.setText(stepNumber + "");
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.ok)
        {
            onOkPressed();
        } else if (id == R.id.cancel)
        {
            onCancelPressed();
        }
    }

    public abstract void onOkPressed();


    public Button getOkButton()
    {
        return mOk;
    }

    public Button getCancelButton()
    {
        return mCancel;
    }

    /**
     * Calls popBackStack `what` times; those pops are queued rather than run at once, unlike
     * popBackStackImmediate in onCancelPressed, and a value of 0 or less pops nothing.
     */
    @Override
    public void popAll(int what)
    {
        FragmentManager mgr = getSupport();

        for (int i = 0; i < what; i++)
        {
            mgr.popBackStack();
        }
    }

    protected void onCancelPressed()
    {
        getSupport().popBackStackImmediate();
    }

    public ImageView getImageView()
    {
        return mImage;
    }

}
