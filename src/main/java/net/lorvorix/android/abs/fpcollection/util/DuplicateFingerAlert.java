/*
 * Shows an alert saying that a finger's print has already been collected, naming the hand and
 * finger and drawing a layered hand image with that finger highlighted. The constructor fills two
 * lookup tables from one-letter codes to string resources. show builds the dialog, gets the image
 * layers from getResIdsForHandIndicator, and reads the hand and the finger from the first two
 * characters of the finger key. Each call to show replaces the stored dialog with a new one.
 */
package net.lorvorix.android.abs.fpcollection.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;
import java.util.Map;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;

public class DuplicateFingerAlert {
    private AlertDialog dialog;
    private Context context;
    /**
     * Both maps use single lower-case letters as keys, but they are applied to different
     * characters of the finger key, so the same letter can mean different things in each map.
     */
    private Map<String, Integer> fingerNameMap,handName;
    /**
     * Entry i is the highlight drawable for FpDriverUtilities.FINGER_LIST_KEY[i], so this array
     * relies on that list using the same finger order.
     */
    private final int[] handsResIds = new int[]{
            R.drawable.vector_drawable_right__index,
            R.drawable.vector_drawable_right__middle,
            R.drawable.vector_drawable_right__thumb,
            R.drawable.vector_drawable_right__ring,
            R.drawable.vector_drawable_right__pinky,
            R.drawable.vector_drawable_left__index,
            R.drawable.vector_drawable_left__middle,
            R.drawable.vector_drawable_left__thumb,
            R.drawable.vector_drawable_left__ring,
            R.drawable.vector_drawable_left__pinky
    };

    public DuplicateFingerAlert(Context context) {
        this.context = context;
        handName = new HashMap<>();
        handName.put("r",R.string.right_hand);
        handName.put("l", R.string.left_hand);
        fingerNameMap = new HashMap<>();
        fingerNameMap.put("i", R.string.index_finger);
        fingerNameMap.put("m", R.string.middle_finger);
        // Here "r" means ring finger; in handName the same letter means right hand.
        fingerNameMap.put("r", R.string.ring_finger);
        fingerNameMap.put("p", R.string.pinky_finger);
        fingerNameMap.put("t", R.string.thumb_finger);
    }

    private int[] getResIdsForHandIndicator(String fingerKey){
        // Layers 0 to 4 are the fixed base and outline images, and layer 5 is the highlighted
        // finger. Layer 5 stays 0 when no entry of FINGER_LIST_KEY matches the key, ignoring case.
        int[] resIds = new int[6];
        resIds[0] = R.drawable.vector_drawable_left__base_hand;
        resIds[1] = R.drawable.vector_drawable_right__base_hand;
        resIds[2] = R.drawable.vector_drawable_left__base_hand_outline;
        resIds[3] = R.drawable.vector_drawable_right__base_hand_outline;
        resIds[4] = R.drawable.vector_drawable_name__text__base_hand;
        for (int i=0; i<FpDriverUtilities.FINGER_LIST_KEY.length; i++){
            if(fingerKey.equalsIgnoreCase(FpDriverUtilities.FINGER_LIST_KEY[i])){
                resIds[5] = handsResIds[i];
                break;
            }
        }
        return resIds;
    }

    public void show(String fingerName){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.lbl_alert));
        // The lambda's dialog parameter shadows the field, so OK dismisses the dialog that sent
        // the click.
        builder.setPositiveButton(context.getResources().getString(R.string.lbl_ok), (dialog, which) -> dialog.dismiss());
        dialog = builder.create();
        View view = dialog.getLayoutInflater().inflate(R.layout.duplicate_finger_alert, null);
        AppCompatTextView tvMessage = view.findViewById(R.id.tv_message);
        AppCompatImageView  ivHand = view.findViewById(R.id.iv_hand_image);
        AppUtils.multiLayeredDrawable(context, ivHand, getResIdsForHandIndicator(fingerName) );
        // The key is lowercased and read by position: for "RI", "r" picks the right-hand string
        // and "i" picks the index-finger string, and the already-collected text follows. The key
        // needs at least two characters, and both must be keys of their maps.
        tvMessage.setText(context.getString(handName.get(String.valueOf(fingerName.toLowerCase().charAt(0))))
                +" "+ context.getString(fingerNameMap.get(String.valueOf(fingerName.toLowerCase().charAt(1))))
                + " " +context.getString(R.string.fingerprint_already_colllected)
        );
        dialog.setView(view);
        dialog.show();
    }
}
