/*
 * greenDAO property converter between a list of Long ids and one text column.
 * convertToDatabaseValue joins the ids with commas, and convertToEntityProperty splits on commas.
 */
package com.ixbetia.baseapp.data.dbentity;

import android.text.TextUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a list of user ids in one TEXT column as comma-separated numbers ("12,34"), and reads
 * them back. A null list is stored as NULL by the DAOs; an empty text gives an empty list.
 */
public class StringConverter implements PropertyConverter<List<Long>, String> {

    @Override
    public List<Long> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        List<Long> ids = new ArrayList<>();
        // Empty pieces are skipped, so "12,,34" reads as [12, 34]. A piece containing spaces, such
        // as " 34", makes Long.valueOf throw NumberFormatException.
        for (String id : databaseValue.split(",")) {
            if (!TextUtils.isEmpty(id)) {
                ids.add(Long.valueOf(id));
            }
        }
        return ids;
    }

    @Override
    public String convertToDatabaseValue(List<Long> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return TextUtils.join(",", entityProperty);
    }
}
