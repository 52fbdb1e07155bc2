package com.brametor.client.core.periodicity;

import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;

/**
 *  Used to persist the monthly cycle day
 *
 */
public class PersistableMonthlyCycle implements Persistable {

    // Used a constant id.
    private Long id = 1l;
    
    /**
     * Null until set through the constructor, setMonthlyCycleDay or reconstruct.
     */
    Integer monthlyCycleDay;
    
    public PersistableMonthlyCycle() {
        
    }
    
    public PersistableMonthlyCycle(Integer monthlyCycleDay) {
        this.monthlyCycleDay = monthlyCycleDay;
    }
    
    @Override
    public int getVersion() {
        // Always 0.
        return 0;
    }

    @Override
    public Long getPersistenceId() {
        // 1 unless setPersistenceId changes it, so there is a single stored record.
        return id;
    }
    
    @Override
    public String getPersistableString(PersistableContext context) {
        if (monthlyCycleDay != null) {
            return Integer.toString(monthlyCycleDay);
        } else {
            return "0l";
        }
    }

    @Override
    public void reconstruct(String s, PersistableContext context) throws Exception {
        // Integer.parseInt throws NumberFormatException for non-integer text, and reconstruct
        // propagates it.
        monthlyCycleDay = "0l".equals(s) ? null : Integer.parseInt(s);
    }

    @Override
    public void setPersistenceId(Long id) {
        this.id = id;
        
    }

    /**
     * @return the monthlyCycleDay
     */
    public Integer getMonthlyCycleDay() {
        return monthlyCycleDay;
    }

    /**
     * @param monthlyCycleDay the monthlyCycleDay to set
     */
    public void setMonthlyCycleDay(Integer monthlyCycleDay) {
        // This is the only setter for monthlyCycleDay after construction.
        this.monthlyCycleDay = monthlyCycleDay;
    }

}
