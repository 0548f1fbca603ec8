/*
 * Carries no fields, so nothing of the parsed JSON is kept.
 */
package com.foodsoul.data.ws.response

class VacanciesResponse
