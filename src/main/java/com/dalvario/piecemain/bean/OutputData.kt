/*
 * Mutable pair of a title and a tip string.
 */
package com.dalvario.piecemain.bean

class OutputData(var title : String ,var tip : String)
