/*
 * Holds a list of condition groups and a list of their evaluation statuses, each replaced
 * wholesale by its setter. newInstance returns a separate object on every call, while getInstance
 * lazily creates one shared static object and returns it each time; both are instance methods, so
 * a caller needs an existing delegate to reach either.
 */
package com.lorvivik.connexoon.delegate;

import com.drarefen.epos.models.ConditionGroup;
import com.drarefen.epos.models.ConditionGroupEvaluationStatus;

import java.util.ArrayList;
import java.util.List;

public class ConnexoonConditionGroupDelegate{
    private List<ConditionGroup> mGroups = new ArrayList<>();
    private List<ConditionGroupEvaluationStatus> mStatus = new ArrayList<>();

    
    private static ConnexoonConditionGroupDelegate sInstance;
    
    public ConnexoonConditionGroupDelegate newInstance(){
        return new ConnexoonConditionGroupDelegate();
    }

    public ConnexoonConditionGroupDelegate getInstance(){
        if(sInstance == null){
            sInstance = new ConnexoonConditionGroupDelegate();
        }
        return sInstance;
    }

    public void setConditionGroups(List<ConditionGroup> conditionGroup){
        mGroups= conditionGroup;
    }
    public void setEvaluationStatus(List<ConditionGroupEvaluationStatus> status){
        mStatus=status;
    }
    
}
