package com.lorvivik.connexoon.conditionGroups;

import com.drarefen.epos.models.ConditionGroupCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One condition row: a label, two options each with a state value, and whether the condition is on
 * and which option is picked.
 */
public class SLCheck {

    static final String PARAM_STATE_VALUE = "stateValue";
    static final String PARAM_OPERATOR = "operator";
    static final String PARAM_STATE_TRANSLATION = "translation";
    private int labelRes;
    /**
     * Both arrays always have length two: index 0 is the first option and index 1 the second.
     */
    private String[] stateValues = new String[2];
    private String[] optionsLabel = new String[2];
    private boolean isActivated = false;
    private boolean isFirstOption = false;
    private List<ConditionGroupCondition> defaultConditions = new ArrayList<ConditionGroupCondition>();
    private List<ConditionGroupCondition> conditions = new ArrayList<ConditionGroupCondition>();
    private List<HashMap<String, String>> values = new ArrayList<HashMap<String, String>>();

    /**
     * Setter method for stateValues
     *
     * @param values state values
     */
    public void setStateValues(String... values) {
        stateValues[0] = values[0];
        stateValues[1] = values[1];
    }

    /**
     * Setter method for optionsLabel
     *
     * @param labels option labels
     */
    public void setOptionsLabel(String... labels) {
        optionsLabel[0] = labels[0];
        optionsLabel[1] = labels[1];
    }

    public List<ConditionGroupCondition> getDefaultConditions() {
        return defaultConditions;
    }

    public void setDefaultConditions(List<ConditionGroupCondition> defaultConditions) {
        this.defaultConditions = defaultConditions;
    }

    public List<ConditionGroupCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<ConditionGroupCondition> conditions) {
        this.conditions = conditions;
    }

    public List<HashMap<String, String>> getValues() {
        return values;
    }

    public void setValues(List<HashMap<String, String>> values) {
        this.values = values;
    }


    /**
     * Getter method for optionsLabel
     *
     * @return optionLabel
     */
    public String[] getOptionLabel() {
        return optionsLabel;
    }

    /**
     * Getter method for stateValues
     *
     * @return stateValues
     */
    public String[] getStateValues() {
        return stateValues;
    }

    /**
     * Getter method for isActivated status
     *
     * @return isActivated
     */
    public boolean isActivated() {
        return isActivated;
    }

    /**
     * Setter method for activated status
     *
     * @param isActivated
     */
    public void setActivated(boolean isActivated) {
        this.isActivated = isActivated;
    }

    /**
     * Getter method for isFirstOption status
     *
     * @return isFirstOption
     */
    public boolean isFirstOption() {
        return isFirstOption;
    }

    /**
     * Setter method for isFirstOption status
     *
     * @param isFirstCondition
     */
    public void setFirstOption(boolean isFirstCondition) {
        this.isFirstOption = isFirstCondition;
    }

    /**
     * Getter method for label res.
     *
     * @return the labelRes
     */
    public int getLabelRes() {
        return labelRes;
    }

    /**
     * Setter method for label res.
     *
     * @param labelRes
     */
    public void setLabelRes(int labelRes) {
        this.labelRes = labelRes;
    }

}
