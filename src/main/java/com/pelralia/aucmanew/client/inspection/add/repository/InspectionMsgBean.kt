/*
 * Declares an empty class with no fields or methods.
 */
package com.pelralia.aucmanew.client.inspection.add.repository

class InspectionMsgBean
