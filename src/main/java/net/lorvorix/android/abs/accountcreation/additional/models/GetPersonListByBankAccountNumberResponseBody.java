/*
 * Lombok @Data wrapper around one list of PersonInfo.
 */
package net.lorvorix.android.abs.accountcreation.additional.models;

import java.util.List;

import lombok.Data;
import net.lorvorix.android.abs.home.models.PersonInfo;

@Data
public class GetPersonListByBankAccountNumberResponseBody {
    
    /**
     * Stores the caller's list reference, so later changes to that list show through.
     */
    public void setPersonList(List<PersonInfo> personList) {
        this.personList = personList;
    }
    
    private List<PersonInfo> personList;

}
