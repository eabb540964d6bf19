/*
 * Extension functions map VehicleFinancing to a Setting message and back, with code carrying the
 * financing way and isEnabled carrying the bank-owner flag.
 */
@file:JvmName("VehicleFinancingKt")

package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import app.messages2.Setting
import app.model.FinancingWay

fun Setting.fromProto(): VehicleFinancing =
        VehicleFinancing(FinancingWay.fromCode(code), isEnabled)

fun VehicleFinancing.toProto(): Setting =
        Setting().also {
            it.isEnabled = isBankOwner
            it.code = vehicleFinancingWay.code
        }
