/*
 * Declares an empty class with no members or supertype.
 */
package com.pelralia.aucmanew.agent.order.upload

class UploadPayMsgActivity
