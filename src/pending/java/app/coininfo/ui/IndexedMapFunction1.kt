/*
 * Runs one of three single-argument callbacks, chosen by caseIndex. Case 0 builds a coin profile
 * adapter, case 1 formats a descriptor element as text, and any other index stores a JSON node
 * into a shared holder.
 */
package app.coininfo.ui

import app.startup.ActionFunction0
import app.startup.DelegateFunctionE
import app.coininfo.ui2.CoinProfileAdapter
import app.coin.database.ChatQueryOperation
import app.coin.database.DispatchingLambda
import app.coin.database.RecognitionHistoryQuery
import coin.identifier.features.coin_info.ui.CoinInfoFragment
import descriptors.FieldDescriptor
import fragments.FragmentAction
import app.click.CallbackFunction
import handlers.FragmentCallback
import app.startup2.IndexedInitializer
import json.JsonNode
import kotlin.jvm.internal.Ref
import chatbot.history.ResultHandler
import app.subscription.ui.SwitchFunction1

/**
 * One-argument callbacks; [caseIndex] picks which one this instance runs.
 */
class IndexedMapFunction1(val captured: Any?, val caseIndex: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val states = arg as Map<*, *>
                val coinInfoFragment = captured as CoinInfoFragment
                // Each call makes a new adapter from the states map and fourteen positional
                // callbacks, nine of them bound to the fragment. Swapping two arguments would give
                // the adapter the wrong handler for that slot.
                return CoinProfileAdapter(
                    states,
                    DispatchingLambda(1),
                    IndexedInitializer(1),
                    LoginContinuation(0),
                    RecognitionHistoryQuery(2),
                    ChatQueryOperation(3),
                    CallbackFunction(coinInfoFragment, 1),
                    IndexedUnitFunction1(coinInfoFragment, 0),
                    FragmentCallback(coinInfoFragment, 3),
                    SwitchFunction1(coinInfoFragment, 4),
                    FragmentAction(coinInfoFragment, 1),
                    ActionFunction0(coinInfoFragment, 1),
                    IndexedFunction1(coinInfoFragment, 0),
                    ResultHandler(coinInfoFragment, 3),
                    DelegateFunctionE(coinInfoFragment, 2),
                )
            }
            1 -> {
                val index = arg as Int
                // Joins the element name and its descriptor's serialName with a colon and a space,
                // so the name id with serial name Int gives id: Int.
                return (captured as FieldDescriptor).elementName(index) + ": " +
                    (captured as FieldDescriptor).elementDescriptor(index).serialName()
            }
            else -> {
                val node = arg as JsonNode
                // Each call overwrites the previous node, so any code holding the same ref sees
                // only the latest one.
                @Suppress("UNCHECKED_CAST")
                (captured as Ref.ObjectRef<JsonNode>).element = node
                return Unit
            }
        }
    }
}
