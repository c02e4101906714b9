/*
 * Sets a device's recipe and reads recipe data from it. applySetRecipe sends the name as a
 * string-typed "setRecipe" command. The getters re-read a state or attribute on every call, turn
 * the JSON array text into lists with optString, and map the categorised attribute into
 * OGPRecipeCategory objects.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import org.json.JSONObject

interface RecipeControlFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME: String = "recipeControl"

        fun getCommandForSetRecipe(recipe: String): Command {
            return Command("setRecipe", CommandParameter(recipe, CommandParameter.Type.STRING))
        }
    }

    data class OGPRecipeCategory(
        val category: String,
        val recipes: List<String>
    ) {
        /**
         * A missing or non-array "recipes" value gives an empty list instead of null.
         */
        constructor(jsonObject: JSONObject) : this(
            category = jsonObject.optString("category"),
            recipes = jsonObject.optJSONArray("recipes")?.let { jsonArray ->
                List(jsonArray.length()) { jsonArray.optString(it) }
            } ?: emptyList()
        )
    }

    fun applySetRecipe(recipe: String, actionLabel: String?): String {
        return (this as Device).applyWithCommand(getCommandForSetRecipe(recipe), actionLabel)
    }

    fun getCurrentRecipe(): String {
        // Returns the raw state text without any parsing.
        return "core:RecipeState".stateValue(this as Device)
    }

    fun getCurrentAvailableRecipes(): List<String> {
        // Each element passes through optString, so for ["a","b"] the result is [a, b] and its
        // length equals the array length.
        return "core:AvailableRecipesState".stateValue(this as Device).toSafeJSONArray().let { jsonArray ->
            List(jsonArray.length()) { jsonArray.optString(it) }
        }
    }

    fun getSupportedRecipes(): List<String> {
        // Same parsing as getCurrentAvailableRecipes, but it reads a device attribute rather than
        // a state.
        return "core:SupportedRecipes".attributeValue(this as Device).toSafeJSONArray().let { jsonArray ->
            List(jsonArray.length()) { jsonArray.optString(it) }
        }
    }

    fun getSupportedRecipesByCategory(): List<OGPRecipeCategory> {
        return "core:SupportedRecipesByCategory".attributeValue(this as Device).toSafeJSONArray().let { jsonArray ->
            List(jsonArray.length()) { OGPRecipeCategory(jsonArray.optJSONObject(it) ?: JSONObject()) }
        }
    }
}
