package com.meltatra.jato.model.sql;

import com.meltatra.jato.model.DatasetModel;
import com.meltatra.jato.model.RetrievingModel;

/**
 * A query model that retrieves rows with a SELECT.
 */
public interface SelectQueryModel extends RetrievingModel, DatasetModel
{
}
