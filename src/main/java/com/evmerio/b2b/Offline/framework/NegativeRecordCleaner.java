/*
 * Deletes rows with negative placeholder keys from each table that Pull_Master_Tbl lists under an
 * entity type. It skips this work while a pull is running or has errored, and returns false at the
 * first exception, leaving later entries untouched.
 */
package com.evmerio.b2b.Offline.framework;

import com.evmerio.b2b.Offline.Tbls_Models.Pull_Master_Tbl;

import java.util.ArrayList;

public class NegativeRecordCleaner {

    public static  boolean purgeNegativeRecords(String EntityType){

        Pull_Master_Tbl pull_master_tbl = new Pull_Master_Tbl();
        ArrayList<Pull_Master_Tbl.Pull_Master> list = pull_master_tbl.findByType(EntityType);

        for (Pull_Master_Tbl.Pull_Master master: list){
            // Only the first column of a composite key is checked, e.g. "OrderNo,LineNo" yields
            // "OrderNo".
            String PriKey = master.Primary_Key.split(",")[0];

            try {
                // skip errored entities and entities while a pull is in progress or has errors
                if("Errored".equals(master.State) || PullProcess.isProcessing() || PullProcess.hasErroredEntity()){
                    continue;
                }

                // The registry result is cast to TableDbHelper; any other type throws here, and
                // the catch returns false.
                TableDbHelper instance = (TableDbHelper) ApiRegistry.getTblInstance( master.Entity_Name);
                instance.deleteNegativeRecords(PriKey);

            }catch (Exception e){
                e.printStackTrace();
                return false;
            }

        }
        return  true;
    }

}
