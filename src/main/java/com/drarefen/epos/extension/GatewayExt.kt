package com.drarefen.epos.extension

import com.drarefen.epos.enums.BoxType
import com.drarefen.epos.enums.ISubtype
import com.drarefen.epos.models.Gateway

/**
 * Get box type from gateway.
 *
 * @return (BoxType) return BoxType currently parse from gateway.
 */
val Gateway?.boxType: BoxType get() = BoxType.fromGateway(this)

/**
 * Get sub type from gateway.
 *
 * @return (ISubtype) return sub type currently parse from gateway.
 */
val Gateway?.subType: ISubtype get() = BoxType.fromTypeAndSubType(this).second

/**
 * Both box type and subtype come from one parse; subType uses the same call and keeps only the
 * second element.
 */
val Gateway?.boxTypeAndSubType: Pair<BoxType, ISubtype> get() = BoxType.fromTypeAndSubType(this)
