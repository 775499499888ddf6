/*
 * Tells DiffUtil how two instrument lists relate. Rows match when their ids are equal ignoring
 * case. Matching rows count as unchanged when either type is unknown to InstrumentTypes; otherwise
 * checkTheDifference compares text fields and metadata case-insensitively. For a changed row, the
 * payload is a Bundle carrying the new instrument.
 */
package com.brironia.icma_android.instruments.adapter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.brironia.icma_android.model.Instrument;
import com.brironia.icma_android.util.InstrumentTypes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public  class InstrumentListDiffCallback extends DiffUtil.Callback {

    /**
     * Both lists are stored by reference, so they must stay unchanged while DiffUtil runs its
     * calculation over them.
     */
    private  final List<Instrument> mOldInstrumentList;
    private  final List<Instrument> mNewInstrumentList;

    public InstrumentListDiffCallback(List<Instrument> oldInstrumentList, List<Instrument> newInstrumentList) {
        this.mOldInstrumentList = oldInstrumentList;
        this.mNewInstrumentList = newInstrumentList;
    }

    @Override
    public int getOldListSize() {
        return mOldInstrumentList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewInstrumentList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Ids "ABC" and "abc" count as the same row. A null old id throws; a null new id simply
        // gives false.
        return mOldInstrumentList.get(oldItemPosition).getId().equalsIgnoreCase(mNewInstrumentList.get(newItemPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // If either side's type is not found, the row is reported as unchanged, so no rebind
        // happens even when other fields differ.
        if(InstrumentTypes.findByName(mOldInstrumentList.get(oldItemPosition).getInstrumentType()) == null
                || InstrumentTypes.findByName(mNewInstrumentList.get(newItemPosition).getInstrumentType()) == null){
            return true;
        }
        return checkTheDifference(mOldInstrumentList.get(oldItemPosition), mNewInstrumentList.get(newItemPosition));
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Pass the new instrument keyed by its position in the new list.
        Bundle diffBundle = new Bundle();
        // The key is the new position as text, for example "3" for position 3; storing the
        // instrument with putSerializable means Instrument must be Serializable.
        diffBundle.putSerializable(String.valueOf(newItemPosition), mNewInstrumentList.get(newItemPosition));
        return diffBundle;
    }

    private boolean checkTheDifference(Instrument oldInstrument , Instrument newInstrument){
        Boolean isInstrumentValueDataSame = true;

        // A field is compared only when both sides are non-empty. A title that goes from "Freezer"
        // to "" or null is therefore skipped and does not count as a change.
        if (!isNullOrEmpty(oldInstrument.getIcmaInstrumentDetail())&&!isNullOrEmpty(newInstrument.getIcmaInstrumentDetail())){
            isInstrumentValueDataSame = areSame(oldInstrument.getIcmaInstrumentDetail(), newInstrument.getIcmaInstrumentDetail());
            if (!isInstrumentValueDataSame) return false;
        }

        if (!isNullOrEmpty(oldInstrument.getIcmaInstrumentImage())&&!isNullOrEmpty(newInstrument.getIcmaInstrumentImage())){
            isInstrumentValueDataSame = areSame(oldInstrument.getIcmaInstrumentImage(), newInstrument.getIcmaInstrumentImage());
            if (!isInstrumentValueDataSame) return false;
        }

        if (!isNullOrEmpty(oldInstrument.getIcmaInstrumentSubtitle())&&!isNullOrEmpty(newInstrument.getIcmaInstrumentSubtitle())){
            isInstrumentValueDataSame = areSame(oldInstrument.getIcmaInstrumentSubtitle(), newInstrument.getIcmaInstrumentSubtitle());
            if (!isInstrumentValueDataSame) return false;
        }

        if (!isNullOrEmpty(oldInstrument.getIcmaInstrumentTitle())&&!isNullOrEmpty(newInstrument.getIcmaInstrumentTitle())){
            isInstrumentValueDataSame = areSame(oldInstrument.getIcmaInstrumentTitle(), newInstrument.getIcmaInstrumentTitle());
            if (!isInstrumentValueDataSame) return false;
        }

        if (!isNullOrEmpty(oldInstrument.getInstrumentType())&&!isNullOrEmpty(newInstrument.getInstrumentType())){
            isInstrumentValueDataSame = areSame(oldInstrument.getInstrumentType(), newInstrument.getInstrumentType());
            if (!isInstrumentValueDataSame) return false;
        }

        if (!isNullOrEmpty(oldInstrument.getIcmaInstrumentDetail())&&!isNullOrEmpty(newInstrument.getIcmaInstrumentDetail())){
            isInstrumentValueDataSame = areSame(oldInstrument.getIcmaInstrumentDetail(), newInstrument.getIcmaInstrumentDetail());
            if (!isInstrumentValueDataSame) return false;
        }

        HashMap<String, Object> oldMetaData = oldInstrument.getMetadata();

        HashMap<String, Object> newMetaData = newInstrument.getMetadata();


        // Metadata is compared only when both maps exist; a map going from present to null is not
        // a change. Equal sizes plus a per-key check mean both maps hold the same keys.
        if (oldMetaData != null && newMetaData != null){
            if (oldMetaData.size() != newMetaData.size()) return false;
            for (Map.Entry<String, Object> m : oldMetaData.entrySet()){
                if (!newMetaData.containsKey(m.getKey())) return false;
                Object oldValue = m.getValue();
                Object newValue = newMetaData.get(m.getKey());
                // A null value equals only another null value.
                if (oldValue == null || newValue == null) {
                    if (oldValue != newValue) return false;
                    continue;
                }
                // Values are compared by toString ignoring case, so Integer 5 and String "5", or
                // "ON" and "on", count as equal.
                isInstrumentValueDataSame = oldValue.toString()
                        .equalsIgnoreCase(newValue.toString());
                if (!isInstrumentValueDataSame) return false;
            }
        }

        return true;

    }

    private boolean isNullOrEmpty(String data){
        return data == null || data.isEmpty();
    }

    private boolean areSame(String oldData, String newData){
        // Callers check for null and empty first, so oldData is never null here.
        return oldData.equalsIgnoreCase(newData);
    }
}
